package permission

/** Why a permission is asked for: the title and message shown before the request. */
class PermissionRationale(val title: String, val message: String)
