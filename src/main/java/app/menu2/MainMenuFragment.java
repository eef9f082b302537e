/*
 * Serves as the base of the menu screen: onClick routes a menu button, by its latest state, to a
 * chapter, a submenu, a locked toast or the premium screen. A premium click remembers its button
 * in premiumButton, so that onActivityResult can mark that button's menu as done when the premium
 * screen reports an unlock. onStart flags each purchase button in the view tree as pending.
 * queryPurchases records an owned premium purchase in APP_SETTINGS, and certificateClickListener
 * opens the certificate only from an activated button.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.nortevel.base.learningapp.Content.ContentActivity;
import com.nortevel.base.learningapp.CustomViews.MainMenuButton;
import com.nortevel.base.learningapp.Premium.PremiumActivity;
import com.nortevel.base.learningapp.Submenu.SubmenuActivity;
import com.simplestock.julian.aktienapp.R;

import app.certificate.CertificateManager;
import app.certificate.PreferencesHelper;
import app.chapters.ContentChapter;
import app.common.ToastHelper;
import app.content.builder.UrlBuilder;
import app.data.ItemBundle;

/**
 * Base of the menu screen: opens what a menu button stands for, keeps the premium state of the
 * purchase buttons and opens the certificate.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {
    public ToastHelper toastHelper = new ToastHelper();
    /**
     * The button that opened PremiumActivity, whose chapter a reward unlocks.
     */
    public MainMenuButton premiumButton;
    /**
     * Kept in a field so that the connection callback in queryPurchases queries through the same
     * client it was built from.
     */
    public BillingClient billingClient;

    @Override
    public void onClick(View v) {
        // The cast requires that this listener is set only on MainMenuButton views; any other view
        // would throw ClassCastException here.
        MainMenuButton button = (MainMenuButton) v;
        ItemBundle bundle = button.getSubmenuInstance();
        switch (button.getLatestState()) {
            case active:
            case finished:
            case special:
                // The owning menu is stored as the current folder before either screen starts, on
                // both the one-chapter path and the several-chapter path.
                PreferencesHelper.setFolder(getContext(), bundle.owner);
                Intent intent;
                if (bundle.entries.length == 1) {
                    // A menu of one chapter opens it directly; finishing it unlocks the menu,
                    // except for the expanded (special) one, which is no step of the chain.
                    ContentChapter chapter = bundle.entries[0].item;
                    intent = new Intent(getContext(), ContentActivity.class);
                    intent.putExtra("CHAPTER", chapter);
                    intent.putExtra("SUBMENU", bundle.owner);
                    // The URL is built from the chapter's encoded form, so ContentActivity
                    // receives the page to show together with the chapter and its menu.
                    intent.putExtra("URL", UrlBuilder.buildSwipeUrl(chapter.getEncoded(getContext()), getContext()));
                    intent.putExtra("ISCHAPTER", !bundle.expanded);
                } else {
                    intent = new Intent(getContext(), SubmenuActivity.class);
                    // Several chapters travel as the whole ItemCount array in one extra, which
                    // works because ItemCount is Serializable.
                    intent.putExtra("Subchapters", bundle.entries);
                }
                startActivity(intent);
                break;
            case inactive:
                // A locked button only shows a toast; nothing is stored and no screen starts.
                toastHelper.showToast(requireContext(), requireActivity(), getLayoutInflater(), getString(R.string.toast_chapter_locked));
                break;
            case activePremium:
            case inactivePremium:
                // Stored before the screen starts because its result arrives later and must be
                // tied to this button; a later premium click replaces it.
                premiumButton = button;
                Intent premiumIntent = new Intent(getContext(), PremiumActivity.class);
                premiumIntent.putExtra("BASEKEY", bundle.owner.toString());
                premiumIntent.putExtra("isChapterUnlocker", true);
                premiumIntent.putExtra("VIDEOID", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // Request code 1 is sent, but onActivityResult tests only the result code.
                startActivityForResult(premiumIntent, 1);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getLatestState unboxes premiumPending, so every purchase button gets it here.
        setPremiumPending(getView());
    }

    /**
     * Walks the view tree depth first: for a MainMenuButton its purchase flag decides, a ViewGroup
     * is searched through its children, and every other view, including a null view, is passed
     * over. Buttons without the purchase flag keep their premiumPending value.
     */
    public void setPremiumPending(View view) {
        if (view instanceof MainMenuButton) {
            if (((MainMenuButton) view).purchase) {
                ((MainMenuButton) view).premiumPending = true;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setPremiumPending(group.getChildAt(i));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PremiumActivity answers 1 when the rewarded video unlocked the chapter.
        if (resultCode == 1 && premiumButton != null) {
            // The key is built from the owner's toString, e.g. an owner that prints as Derivate
            // gives CHAPTER_DONE_Derivate; premiumButton stays set after the write.
            String key = "CHAPTER_DONE_" + premiumButton.getSubmenuInstance().owner.toString();
            SharedPreferences.Editor editor = requireContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
            editor.putBoolean(key, true);
            editor.apply();
        }
    }

    /**
     * Asks billing for the owned purchases and stores IS_PREMIUM_AVAIABLE when premium is among
     * them. Runs from onCreateView, before the menu's buttons are listed.
     */
    public void queryPurchases() {
        final Context context = requireContext();
        // The purchase-update listener is empty; this client serves only to read the purchases
        // already owned.
        billingClient = BillingClient.newBuilder(context).setListener((billingResult, purchases) -> { }).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On any other response code nothing is written, so a true stored earlier stays in
                // place; nothing here ever writes false.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // Each matching purchased entry writes true again; with no match the stored
                    // flag is left as it was.
                    for (Purchase purchase : purchasesResult.getPurchasesList()) {
                        if (purchase.getSku().equals("com.example.simplestock.premium") && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("IS_PREMIUM_AVAIABLE", true);
                            editor.apply();
                        }
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The certificate opens once the button is activated (MenuFragment activates it when
     * AppConfig.certificateKey is available).
     */
    public View.OnClickListener certificateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Activation is read from the clicked view itself, so whatever state was last set on
            // it decides.
            if (v.isActivated()) {
                new CertificateManager(getContext(), getActivity(), getLayoutInflater()).showOrRequestCertificate();
            } else {
                toastHelper.showToast(requireContext(), requireActivity(), getLayoutInflater(), getString(R.string.toast_certificate_locked));
            }
        }
    };
}
