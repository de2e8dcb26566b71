/*
 * Shows a bottom-sheet dialog with up to six ways to contact one show: text, email, Twitter,
 * Facebook, WhatsApp and telephone. The show must be handed in through setShow before the view is
 * created, because onCreateView reads it once to decide which rows stay visible. A row gets its
 * click listener only when the show's matching contact value is non-null and non-empty; any other
 * row is hidden. Tapping a row passes the show, a ContactsItem type and that value to the
 * ShareManager singleton, then closes the sheet.
 */
package ie.dalmetix.controller.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ie.dalmetix.R;
import ie.dalmetix.controller.BaseApplication;
import ie.dalmetix.model.ContactsItem;
import ie.dalmetix.model.ShareManager;
import ie.dalmetix.model.ShowItem;
import ie.dalmetix.view.ExpandedBottomSheetDialogFragment;

public class ContactDialogFragment extends ExpandedBottomSheetDialogFragment {

    // Tag for logging
    private static final String TAG = DiscoverFragment.class.getSimpleName();

    // WhatsApp constants
    private static final String WHATSAPP_APP_PACKAGE = "com.whatsapp";

    // The root view
    private View rootView;

    /**
     * These six row views are assigned only when a show with contacts is present; otherwise they
     * stay null and the rows are hidden through fresh findViewById lookups.
     */
    private LinearLayout btnText;
    private LinearLayout btnEmail;
    private LinearLayout btnTwitter;
    private LinearLayout btnFacebook;
    private LinearLayout btnWhatsApp;
    private LinearLayout btnTelephone;

    // Shuffle app
    private BaseApplication shuffleApp = null;

    // The show
    private ShowItem show = null;

    ////////////////////////////////////////////////////////////////////////////
    // Contacts listeners
    ////////////////////////////////////////////////////////////////////////////

    public View.OnClickListener onTextClickListener = new View.OnClickListener() {
        // Each listener reads show.contacts when it is tapped, not when it is attached. A show
        // passed to setShow after the view exists therefore changes the value sent, but not which
        // rows are visible.
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTextClickListener()");
            // A listener is attached only when show, show.contacts and this value are all present,
            // so these dereferences hold for the show seen in onCreateView.
            ShareManager.getInstance().contact(getActivity(), show, ContactsItem.Type.TEXT, show.contacts.text);
            // The sheet is dismissed right after the request is handed to ShareManager, so it
            // closes no matter what the contact call then does.
            dismiss();
        }
    };

    public View.OnClickListener onEmailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onEmailClickListener()");
            ShareManager.getInstance().contact(getActivity(), show, ContactsItem.Type.EMAIL, show.contacts.email);
            dismiss();
        }
    };

    public View.OnClickListener onTwitterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTwitterClickListener()");
            ShareManager.getInstance().contact(getActivity(), show, ContactsItem.Type.TWITTER, show.contacts.twitter);
            dismiss();
        }
    };

    public View.OnClickListener onFacebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onFacebookClickListener()");
            ShareManager.getInstance().contact(getActivity(), show, ContactsItem.Type.FACEBOOK, show.contacts.facebook);
            dismiss();
        }
    };

    public View.OnClickListener onWhatsAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onWhatsAppClickListener()");
            ShareManager.getInstance().contact(getActivity(), show, ContactsItem.Type.WHATSAPP, show.contacts.whatsapp);
            dismiss();
        }
    };

    public View.OnClickListener onTelephoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "onTelephoneClickListener()");
            ShareManager.getInstance().contact(getActivity(), show, ContactsItem.Type.TELEPHONE, show.contacts.telephone);
            dismiss();
        }
    };

    /**
     * The application singleton is fetched once here and is used only for the package lookup in
     * isAppInstalled.
     */
    public ContactDialogFragment() {
        shuffleApp = BaseApplication.getInstance();
    }

    /**
     * No arguments bundle is set, so the show exists only in the field. A fragment rebuilt without
     * a later setShow call has a null show and hides every row.
     */
    public static ContactDialogFragment newInstance() {
        return new ContactDialogFragment();
    }

    /**
     * Must be called before onCreateView runs for the rows to reflect this show.
     */
    public void setShow(ShowItem show) {
        this.show = show;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        // With no show or no contacts, no button gets a listener and every button is hidden.
        if ((show != null) && (show.contacts != null)) {
            // Contacts
            btnText = (LinearLayout) rootView.findViewById(R.id.btnText);
            // An empty string counts as absent, so a text value of "" hides the text row just as
            // null does.
            if ((show.contacts.text != null) && (!show.contacts.text.isEmpty())) {
                btnText.setOnClickListener(onTextClickListener);
            } else {
                btnText.setVisibility(View.GONE);
            }

            btnEmail = (LinearLayout) rootView.findViewById(R.id.btnEmail);
            if ((show.contacts.email != null) && (!show.contacts.email.isEmpty())) {
                btnEmail.setOnClickListener(onEmailClickListener);
            } else {
                btnEmail.setVisibility(View.GONE);
            }

            btnTwitter = (LinearLayout) rootView.findViewById(R.id.btnTwitter);
            if ((show.contacts.twitter != null) && (!show.contacts.twitter.isEmpty())) {
                btnTwitter.setOnClickListener(onTwitterClickListener);
            } else {
                btnTwitter.setVisibility(View.GONE);
            }

            btnFacebook = (LinearLayout) rootView.findViewById(R.id.btnFacebook);
            if ((show.contacts.facebook != null) && (!show.contacts.facebook.isEmpty())) {
                btnFacebook.setOnClickListener(onFacebookClickListener);
            } else {
                btnFacebook.setVisibility(View.GONE);
            }

            btnWhatsApp = (LinearLayout) rootView.findViewById(R.id.btnWhatsApp);
            // The row needs a non-empty number and an installed app. Because of short-circuit
            // evaluation, the package lookup runs only when a number exists.
            if ((show.contacts.whatsapp != null) && (!show.contacts.whatsapp.isEmpty()) && (isAppInstalled(WHATSAPP_APP_PACKAGE))) {
                btnWhatsApp.setOnClickListener(onWhatsAppClickListener);
            } else {
                btnWhatsApp.setVisibility(View.GONE);
            }

            btnTelephone = (LinearLayout) rootView.findViewById(R.id.btnTelephone);
            if ((show.contacts.telephone != null) && (!show.contacts.telephone.isEmpty())) {
                btnTelephone.setOnClickListener(onTelephoneClickListener);
            } else {
                btnTelephone.setVisibility(View.GONE);
            }
        } else {
            // Without contacts, each row is looked up and hidden directly, and the row fields stay
            // unassigned.
            rootView.findViewById(R.id.btnText).setVisibility(View.GONE);
            rootView.findViewById(R.id.btnEmail).setVisibility(View.GONE);
            rootView.findViewById(R.id.btnTwitter).setVisibility(View.GONE);
            rootView.findViewById(R.id.btnFacebook).setVisibility(View.GONE);
            rootView.findViewById(R.id.btnWhatsApp).setVisibility(View.GONE);
            rootView.findViewById(R.id.btnTelephone).setVisibility(View.GONE);
        }

        return rootView;
    }

    // Checks whether an app is installed on the device
    private boolean isAppInstalled(String packageName) {
        // The lookup runs each time the view is created, so installing or removing the app between
        // openings changes the result.
        Log.d(TAG, String.format("isAppInstalled(%s)", packageName));
        try {
            // getApplicationInfo with flags 0 is called only for its exception. Its return value
            // is ignored, and a missing package throws NameNotFoundException, which becomes false.
            shuffleApp.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
