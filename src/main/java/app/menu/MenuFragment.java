/*
 * Builds the main learning menu: it inflates the menu layout, gives each of eighteen chapter
 * buttons an ItemBundle of chapters with icons plus a check frame, and wires their clicks.
 * onCreateView fills the fields that onResume, onActivityResult and onStart read later, so it has
 * to run before them. onResume walks allButtons. When offline mode is off, it refreshes each
 * button's state and queues low-priority swipe and quiz fetches for buttons that are active or
 * special. Every button with a bundle then redraws itself. onActivityResult reacts to result code
 * 1 by redrawing the buttons flagged as purchase.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.nortevel.base.learningapp.CustomViews.MainMenuButton;
import com.nortevel.base.learningapp.TypeTest.TypeTestExplanation;
import com.simplestock.julian.aktienapp.R;

import com.android.volley.Request;
import app.common.PrefetchFlagListener;
import app.menu2.MainMenuFragment;
import app.common.PrefetchLogListener;
import app.data.ItemBundle;
import app.data.ItemCount;
import app.certificate.PreferencesHelper;
import app.chapters.ChapterMenu;
import app.common.QuizState;
import app.chapters.ContentChapter;
import app.content.builder.ImageCacheHandler;
import app.content.builder.ImagePreloadHandler;
import app.content.builder.ImagePreloader;
import app.content.builder.UrlBuilder;

/**
 * The class declares no onClick and no certificateClickListener, yet it is not abstract, so both
 * come from MainMenuFragment, as does queryPurchases. The eighteen chapter buttons share the
 * inherited onClick, while the type test and certificate buttons each get their own listener.
 */
public class MenuFragment extends MainMenuFragment implements View.OnClickListener {
    /**
     * Gives the anonymous typeTestListener a named handle on the fragment; it is the same object
     * as MenuFragment.this.
     */
    public final MenuFragment self = this;
    public Button typeTestButton;
    /**
     * Kept out of both the buttons and allButtons arrays, so it gets neither the shared click
     * listener nor the onResume prefetch and redraw.
     */
    public MainMenuButton certificateButton;
    public MainMenuButton depotComparisonButton;
    public MainMenuButton derivateButton;
    public MainMenuButton stockPriceButton;
    public MainMenuButton marketButton;
    public MainMenuButton motivationButton;
    public MainMenuButton chancesButton;
    public MainMenuButton legalButton;
    public MainMenuButton pennyBlueButton;
    public MainMenuButton fundamentalOneButton;
    public MainMenuButton fundamentalTwoButton;
    public MainMenuButton chartAnalysisButton;
    public MainMenuButton chartAnalysis2Button;
    public MainMenuButton chartAnalysis3Button;
    public MainMenuButton cryptoButton;

    /**
     * Each frame is found in onCreateView and handed to the matching button through setCheckFrame;
     * the fields keep a direct reference to it after that.
     */
    public FrameLayout stockFrame;
    public FrameLayout basics2Frame;
    public FrameLayout marketFrame;
    public FrameLayout motivationFrame;
    public FrameLayout chancesFrame;
    public FrameLayout risksFrame;
    public FrameLayout legalFrame;
    public FrameLayout pennyBlueFrame;
    public FrameLayout fundamental1Frame;
    public FrameLayout fundamental2Frame;
    public FrameLayout stockPriceFrame;
    public FrameLayout chartAnalysis1Frame;
    public FrameLayout chartAnalysis2Frame;
    public FrameLayout chartAnalysis3Frame;
    public FrameLayout cryptoFrame;
    public FrameLayout fundsFrame;

    /**
     * Holds the same eighteen buttons as the local buttons array, typed as MainMenuButton so the
     * loops can read purchase, submenuInstance, state and imagePreloader.
     */
    public MainMenuButton[] allButtons;

    public MainMenuButton basics2Button;
    public FrameLayout derivateFrame;
    public MainMenuButton stockButton;
    public MainMenuButton risksButton;
    public MainMenuButton fundsButton;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the literal 1, so only a caller that sets exactly that result code
        // triggers the redraw; any other code leaves the buttons as they were.
        if(resultCode == 1) {
            for (MainMenuButton button : allButtons) {
                if(button.purchase){
                    // Android resource ids are never 0, so 0 means no purchased image was set, and
                    // the button keeps its current image.
                    if(button.purchasedImage != 0){
                        button.setImageResource(button.purchasedImage);
                    }
                    // Runs for every purchase button, even one without a purchased image, so its
                    // appearance is recomputed either way.
                    button.refreshAppearance();
                }
            }
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // A null root means the layout is not attached here and the root's layout_* attributes are
        // not resolved against the container; the fragment machinery attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_menu, null);
        stockButton=(MainMenuButton)v.findViewById(R.id.Aktie);
        // The second argument is null, so this bundle names no other ChapterMenu, and the same
        // holds for the market bundle below.
        stockButton.setSubmenuInstance(new ItemBundle(
                ChapterMenu.Grundlagen_I,
                null,
                new ItemCount(ContentChapter.Aktien, R.drawable.icon_boerse),
                new ItemCount(ContentChapter.Dividende, R.drawable.icon_dividende),
                new ItemCount(ContentChapter.Aktienkauf, R.drawable.icon_cashier),
                new ItemCount(ContentChapter.Faktencheck, R.drawable.icon_mc),
                new ItemCount(ContentChapter.Aktiengesellschaft, R.drawable.icon_ag)
        ));
        stockFrame = (FrameLayout)v.findViewById(R.id.check_layout_aktie);
        stockButton.setCheckFrame(stockFrame);
        marketButton=(MainMenuButton)v.findViewById(R.id.Boerse);
        marketButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Börse,
                null,
                new ItemCount(ContentChapter.Börse, R.drawable.icon_boerse),
                new ItemCount(ContentChapter.Börsengeschichte, R.drawable.icon_boersehistory),
                new ItemCount(ContentChapter.Weltmarkt, R.drawable.icon_weltmarkt)
        ));
        marketFrame = (FrameLayout)v.findViewById(R.id.check_layout_boerse);
        marketButton.setCheckFrame(marketFrame);
        basics2Button=(MainMenuButton)v.findViewById(R.id.Grundlagen2);
        basics2Button.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Grundlagen_II,
                new ChapterMenu[]{ChapterMenu.Grundlagen_I, ChapterMenu.Börse},
                new ItemCount(ContentChapter.Kapitalerhöhung, R.drawable.icon_kapitalerhoehung),
                new ItemCount(ContentChapter.Publizitätspflicht, R.drawable.icon_publizitaetspflicht),
                new ItemCount(ContentChapter.Aktienarten, R.drawable.icon_aktienarten),
                new ItemCount(ContentChapter.Preisbildung, R.drawable.icon_preisbildung)
        ));
        basics2Frame = (FrameLayout)v.findViewById(R.id.check_layout_grundlagen_2);
        basics2Button.setCheckFrame(basics2Frame);
        motivationButton=(MainMenuButton)v.findViewById(R.id.Motivation);
        motivationButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Motivation,
                new ChapterMenu[]{ChapterMenu.Grundlagen_II},
                new ItemCount(ContentChapter.Motivation, R.drawable.icon_motivation)
        ));
        motivationFrame = (FrameLayout)v.findViewById(R.id.check_layout_motivation);
        motivationButton.setCheckFrame(motivationFrame);
        chancesButton=(MainMenuButton)v.findViewById(R.id.Chancen);
        chancesButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Chancen,
                new ChapterMenu[]{ChapterMenu.Motivation},
                new ItemCount(ContentChapter.Chancen, R.drawable.icon_chance)
        ));
        chancesFrame = (FrameLayout)v.findViewById(R.id.check_layout_chancen);
        // Only chancesButton, risksButton and fundsButton set this flag; every other button keeps
        // MainMenuButton's default.
        chancesButton.preconditionWithoutQuiz=true;
        chancesButton.setCheckFrame(chancesFrame);
        risksButton=(MainMenuButton)v.findViewById(R.id.Risiken);
        risksButton.setSubmenuInstance(new ItemBundle(
                ChapterMenu.Risiken,
                new ChapterMenu[]{ChapterMenu.Chancen},
                new ItemCount(ContentChapter.Risiken, R.drawable.icon_risiken)
        ));
        risksFrame = (FrameLayout)v.findViewById(R.id.check_layout_risiken);
        risksButton.preconditionWithoutQuiz=true;
        risksButton.setCheckFrame(risksFrame);
        fundsButton=(MainMenuButton)v.findViewById(R.id.Investmentfonds);
        fundsButton.setSubmenuInstance(new ItemBundle(
                ChapterMenu.Investmentfonds,
                new ChapterMenu[]{ChapterMenu.Risiken},
                new ItemCount(ContentChapter.Fond_Einführung, R.drawable.icon_question_mark),
                new ItemCount(ContentChapter.Fond_Nachteile, R.drawable.icon_danger),
                new ItemCount(ContentChapter.Fond_Arten, R.drawable.icon_aktienarten),
                new ItemCount(ContentChapter.Fond_Modelle, R.drawable.icon_fonds),
                new ItemCount(ContentChapter.ETF, R.drawable.icon_aktienkurs)
        ));
        fundsFrame = (FrameLayout)v.findViewById(R.id.check_layout_fonds);
        fundsButton.preconditionWithoutQuiz=true;
        fundsButton.setCheckFrame(fundsFrame);
        legalButton=(MainMenuButton)v.findViewById(R.id.Rechtliches);
        legalButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Rechtliches,
                new ChapterMenu[]{ChapterMenu.Investmentfonds},
                new ItemCount(ContentChapter.Rechte, R.drawable.icon_rechte),
                new ItemCount(ContentChapter.Pflichten, R.drawable.icon_pflichten)
        ));
        legalFrame = (FrameLayout)v.findViewById(R.id.check_layout_rechte);
        legalButton.setCheckFrame(legalFrame);
        pennyBlueButton=(MainMenuButton)v.findViewById(R.id.Pennyandblue);
        pennyBlueButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Pennyandblue,
                new ChapterMenu[]{ChapterMenu.Rechtliches},
                new ItemCount(ContentChapter.Pennystocks, R.drawable.icon_pennystocks),
                new ItemCount(ContentChapter.Bluechip, R.drawable.icon_bluechip)
        ));
        pennyBlueFrame = (FrameLayout)v.findViewById(R.id.check_layout_pennyblue);
        pennyBlueButton.setCheckFrame(pennyBlueFrame);
        cryptoButton=(MainMenuButton)v.findViewById(R.id.Kryptowaehrung);
        // cryptoButton and derivateButton are the only buttons marked purchase, so they are the
        // only ones onActivityResult swaps to purchasedImage when it gets resultCode 1.
        cryptoButton.submenuInstance = new ItemBundle(
                ChapterMenu.Kryptowaehrung,
                new ChapterMenu[]{ChapterMenu.Rechtliches},
                new ItemCount(ContentChapter.Kryptowährung_Einführung, R.drawable.icon_bitcoin),
                new ItemCount(ContentChapter.Kryptowährung_Allgemein, R.drawable.icon_loupe)
        );
        // The bundle just above is stored straight into the submenuInstance field instead of going
        // through setSubmenuInstance, and the same pattern is repeated for derivateButton.
        cryptoButton.purchase = true;
        cryptoButton.purchasedImage = R.drawable.icon_bitcoin;
        cryptoFrame = (FrameLayout)v.findViewById(R.id.check_layout_krypto);
        cryptoButton.setCheckFrame(cryptoFrame);
        // This is the only bundle that names two ChapterMenu values, Pennyandblue and
        // Kryptowaehrung, because both of those bundles name Rechtliches.
        fundamentalOneButton=(MainMenuButton)v.findViewById(R.id.FundamentalI);
        fundamentalOneButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.FundamentalI,
                new ChapterMenu[]{ChapterMenu.Pennyandblue, ChapterMenu.Kryptowaehrung},
                new ItemCount(ContentChapter.Fundamentalanalyse, R.drawable.icon_fundamentalanalyse),
                new ItemCount(ContentChapter.Kennzahlen1, R.drawable.icon_fundamentalanalyse),
                new ItemCount(ContentChapter.Kennzahlen2, R.drawable.icon_trend),
                new ItemCount(ContentChapter.Cashflow, R.drawable.icon_moneyhand)
        ));
        fundamental1Frame = (FrameLayout)v.findViewById(R.id.check_layout_fundamental_1);
        fundamentalOneButton.setCheckFrame(fundamental1Frame);
        fundamentalTwoButton=(MainMenuButton)v.findViewById(R.id.FundamentalII);
        fundamentalTwoButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.FundamentalII,
                new ChapterMenu[]{ChapterMenu.FundamentalI},
                new ItemCount(ContentChapter.Bilanz, R.drawable.icon_preisbildung),
                new ItemCount(ContentChapter.Nettomarge, R.drawable.icon_dividende),
                new ItemCount(ContentChapter.Ebit, R.drawable.icon_fundamentalanalyse),
                new ItemCount(ContentChapter.EbitDa, R.drawable.icon_fundamentalanalyse),
                new ItemCount(ContentChapter.Rendite, R.drawable.icon_typtest),
                new ItemCount(ContentChapter.Buchwert, R.drawable.icon_safe_money)
        ));
        fundamental2Frame = (FrameLayout)v.findViewById(R.id.check_layout_fundamental_2);
        fundamentalTwoButton.setCheckFrame(fundamental2Frame);
        stockPriceButton=(MainMenuButton)v.findViewById(R.id.Aktienkurs);
        stockPriceButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Aktienkurse,
                new ChapterMenu[]{ ChapterMenu.FundamentalII},
                new ItemCount(ContentChapter.Aktienkursbildung, R.drawable.icon_question_mark),
                new ItemCount(ContentChapter.Order, R.drawable.icon_rechte),
                new ItemCount(ContentChapter.Limits, R.drawable.icon_rechte),
                new ItemCount(ContentChapter.Aktienkursentstehung, R.drawable.icon_preisbildung),
                new ItemCount(ContentChapter.Kursschwankungen, R.drawable.icon_aktienkurs)
        ));
        stockPriceFrame = (FrameLayout)v.findViewById(R.id.check_layout_aktienkurs);
        stockPriceButton.setCheckFrame(stockPriceFrame);
        chartAnalysisButton=(MainMenuButton)v.findViewById(R.id.Chartanalyse);
        chartAnalysisButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Chartanalyse_I,
                new ChapterMenu[]{ ChapterMenu.Aktienkurse },
                new ItemCount(ContentChapter.Chartanalyseeinführung, R.drawable.icon_chartanalyse),
                new ItemCount(ContentChapter.Handelsvolumen, R.drawable.icon_kapitalerhoehung),
                new ItemCount(ContentChapter.KaufVerkaufspanik, R.drawable.icon_publizitaetspflicht)
        ));
        chartAnalysis1Frame = (FrameLayout)v.findViewById(R.id.check_layout_chartanalyse_1);
        chartAnalysisButton.setCheckFrame(chartAnalysis1Frame);
        chartAnalysis2Button=(MainMenuButton)v.findViewById(R.id.Chartanalyse_II);
        chartAnalysis2Button.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Chartanalyse_II,
                new ChapterMenu[]{ ChapterMenu.Chartanalyse_I },
                new ItemCount(ContentChapter.Trends1, R.drawable.icon_trend),
                new ItemCount(ContentChapter.Trends2, R.drawable.icon_aktienkurs)
        ));
        chartAnalysis2Frame = (FrameLayout)v.findViewById(R.id.check_layout_chartanalyse_2);
        chartAnalysis2Button.setCheckFrame(chartAnalysis2Frame);
        chartAnalysis3Button=(MainMenuButton)v.findViewById(R.id.Chartanalyse_III);
        chartAnalysis3Button.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Chartanalyse_III,
                new ChapterMenu[]{ ChapterMenu.Chartanalyse_II },
                new ItemCount(ContentChapter.Keilformation, R.drawable.icon_aktienkurs),
                new ItemCount(ContentChapter.Flagge, R.drawable.icon_chartanalyse),
                new ItemCount(ContentChapter.KopfSchulterFormation, R.drawable.icon_trend),
                new ItemCount(ContentChapter.VFormation, R.drawable.icon_risiken),
                new ItemCount(ContentChapter.MFormation, R.drawable.icon_formation),
                new ItemCount(ContentChapter.WFormation, R.drawable.icon_aktienkurs)
        ));
        chartAnalysis3Frame = (FrameLayout)v.findViewById(R.id.check_layout_chartanalyse_3);
        chartAnalysis3Button.setCheckFrame(chartAnalysis3Frame);
        derivateButton=(MainMenuButton)v.findViewById(R.id.Derivate);
        derivateButton.submenuInstance = new ItemBundle(
                ChapterMenu.Derivate,
                new ChapterMenu[]{ ChapterMenu.Chartanalyse_III },
                new ItemCount(ContentChapter.Zertifikate, R.drawable.icon_aktie),
                new ItemCount(ContentChapter.Discount, R.drawable.icon_cashier),
                new ItemCount(ContentChapter.Optionen, R.drawable.icon_call),
                new ItemCount(ContentChapter.Put, R.drawable.icon_shield),
                new ItemCount(ContentChapter.Arbitrage, R.drawable.icon_weltmarkt),
                new ItemCount(ContentChapter.Aktienanleihen, R.drawable.icon_derivate)
        );
        derivateButton.purchase = true;
        derivateButton.purchasedImage = R.drawable.icon_derivate;
        derivateFrame = (FrameLayout)v.findViewById(R.id.check_layout_derivate);
        derivateButton.setCheckFrame(derivateFrame);
        depotComparisonButton=(MainMenuButton)v.findViewById(R.id.Depotvergleich);
        // This call uses the constructor form that takes an explicit ItemCount array and a
        // trailing true. It passes one entry, so onResume issues one swipe fetch and no quiz fetch
        // for this button.
        depotComparisonButton.setSubmenuInstance( new ItemBundle(
                ChapterMenu.Kryptowaehrung,
                 null,
                new ItemCount[]{ new ItemCount(ContentChapter.Depot, R.drawable.icon_typtest) },
                true
        ));
        // Typed as ImageButton, which compiles only because MainMenuButton is an ImageButton. Any
        // button added to the menu must go both here and into allButtons, or it will miss either
        // its click wiring or its onResume refresh.
        ImageButton[] buttons = new ImageButton[] {
                depotComparisonButton,
                derivateButton,
                cryptoButton,
                stockPriceButton,
                basics2Button,
                marketButton,
                stockButton,
                motivationButton,
                chancesButton,
                risksButton,
                legalButton,
                pennyBlueButton,
                fundsButton,
                chartAnalysisButton,
                chartAnalysis2Button,
                chartAnalysis3Button,
                fundamentalOneButton,
                fundamentalTwoButton
        };
        for(int i = 0; i<buttons.length; i++){
            ImageButton button = buttons[i];
            // The shared listener is this fragment, so the inherited onClick has to tell the
            // eighteen buttons apart by the view it receives.
            button.setOnClickListener(this);
            // Every chapter button starts out activated here; any later change to its look comes
            // from refreshAppearance in onResume.
            button.setActivated(true);
        }

        typeTestButton=(Button)v.findViewById(R.id.Typtest);
        // Field initializers run while the fragment is being constructed, before onCreateView, so
        // typeTestListener is already non-null here even though it is declared further down.
        typeTestButton.setOnClickListener(typeTestListener);
        typeTestButton.setActivated(true);
        certificateButton=(MainMenuButton)v.findViewById(R.id.Certificate);
        // The cast states that a null entries array is passed, not a one-element array holding
        // null. onResume iterates entries without a null check, and this button is not in
        // allButtons, so onResume never reaches it.
        certificateButton.setSubmenuInstance(new ItemBundle(ChapterMenu.Kryptowaehrung, new ChapterMenu[]{ChapterMenu.Derivate}, (ItemCount[]) null));
        // certificateButton only gets activated in onStart, and only when its chapter is
        // available.
        certificateButton.setOnClickListener(certificateClickListener);
        // Called after all views are found and after cryptoButton and derivateButton have their
        // purchase flag and purchasedImage, so those values are already in place during this call.
        super.queryPurchases();


        // This is assigned only after super.queryPurchases(), so on first creation allButtons is
        // still null during that call. onActivityResult and onResume both loop over it and need
        // onCreateView to have run first.
        // Keep its contents in step with the buttons array above.
        allButtons = new MainMenuButton[]{
                depotComparisonButton,
                derivateButton,
                cryptoButton,
                stockPriceButton,
                basics2Button,
                marketButton,
                stockButton,
                motivationButton,
                chancesButton,
                risksButton,
                legalButton,
                pennyBlueButton,
                fundsButton,
                chartAnalysisButton,
                chartAnalysis2Button,
                chartAnalysis3Button,
                fundamentalOneButton,
                fundamentalTwoButton
        };
        return v;
    }


    /**
     * Opens TypeTestExplanation with a "URL" extra. The URL is built by the same buildQuizUrl that
     * onResume uses, but keyed here by the fixed string "TypeTest" instead of a chapter owner.
     */
    public View.OnClickListener typeTestListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The extra is attached before startActivity; the receiving activity can only read
            // what is already in the intent when it starts.
            final Intent typeTestIntent = new Intent(self.getContext(), TypeTestExplanation.class);
            typeTestIntent.putExtra("URL", UrlBuilder.buildQuizUrl("TypeTest", self.getContext()));
            self.startActivity(typeTestIntent);
        }
    };


    @Override
    public void onResume() {
        // Throws if onCreateView has not filled allButtons yet; the order of the array also sets
        // the order in which requests are queued.
        for (MainMenuButton menuButton : allButtons) {
            // A button whose submenuInstance is null is skipped completely, including the redraw
            // at the end of this block.
            if(menuButton.submenuInstance != null){
                // The offline preference is read again for each button. While it is on, no state
                // refresh or fetch happens, but the redraw still runs.
                if(!PreferencesHelper.isOfflineActive(menuButton.getContext())){
                    // refresh the button state; only active and special buttons prefetch
                    menuButton.state = menuButton.getLatestState();
                    // Read after the assignment above, so the check below sees the freshly
                    // computed state rather than one cached from an earlier resume.
                    QuizState state = menuButton.getState();
                    // Buttons in any other QuizState get no prefetch, only the redraw.
                    if (state == QuizState.active || state == QuizState.special) {
                        // Computed once per button and used only by the quiz fetch below.
                        String owner = menuButton.submenuInstance.owner.toValue();
                        // There is one swipe URL per entry, built from the entry's encoded item
                        // name. An empty entries array issues no swipe loads.
                        for(ItemCount item : menuButton.submenuInstance.entries) {
                            ImagePreloader imagePreloader = menuButton.imagePreloader;
                            // For example, stockButton with five entries builds five swipe URLs
                            // here, one for each ContentChapter's encoded name.
                            String url = UrlBuilder.buildSwipeUrl(item.item.getEncoded(menuButton.getContext()), menuButton.getContext());
                            Context context = menuButton.getContext();
                            // Each entry gets its own ImageCacheHandler and PrefetchFlagListener,
                            // both bound to this menuButton, so the callbacks report back to the
                            // button that issued them. Volley's LOW priority lets higher-priority
                            // requests in the same queue go ahead of these.
                            imagePreloader.requestSender.fetchArray(url, context, Request.Priority.LOW, new ImageCacheHandler(imagePreloader, context, new PrefetchFlagListener(menuButton)));
                        }
                        // Worked counts: stockButton (five entries) queues five swipe fetches plus
                        // one quiz fetch, six in all. motivationButton, chancesButton, risksButton
                        // and depotComparisonButton (one entry each) queue one swipe fetch and no
                        // quiz fetch.
                        if(menuButton.submenuInstance.entries.length >= 2){
                            // The quiz URL is keyed by the owner's ChapterMenu value (toValue, as the
                            // submenu's quiz reads it), not by any entry.
                            String url = UrlBuilder.buildQuizUrl(owner, menuButton.getContext());
                            ImagePreloader imagePreloader = menuButton.imagePreloader;
                            Context context = menuButton.getContext();
                            // Unlike the swipe fetches, this request uses ImagePreloadHandler with
                            // a PrefetchLogListener.
                            imagePreloader.requestSender.fetchArray(url, context, Request.Priority.LOW, new ImagePreloadHandler(imagePreloader, context, new PrefetchLogListener(menuButton)));
                        }
                    }
                }
                // Runs for every button with a bundle, whether offline or online and whatever its
                // state, so it also reflects the state assigned above when that refresh ran.
                menuButton.refreshAppearance();
            }
        }
        // Android requires the superclass onResume to be called; here it runs only after every
        // button's requests have been queued and every button has been redrawn.
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This only activates the button; nothing here deactivates certificateButton when the
        // chapter is unavailable. certificateButton is assigned in onCreateView, so this needs
        // onCreateView to have run.
        if(PreferencesHelper.isChapterAvailable(getContext(), AppConfig.certificateKey)){
            // Activation is applied only after super.onStart(), and only when PreferencesHelper
            // reports the chapter behind AppConfig.certificateKey as available.
            certificateButton.setActivated(true);
        }
    }
}
