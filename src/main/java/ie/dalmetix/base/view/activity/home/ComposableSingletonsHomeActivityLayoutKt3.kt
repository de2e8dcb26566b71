package ie.dalmetix.base.view.activity.home
