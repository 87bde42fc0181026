/*
 * Opens one stored year's zakat record for editing and saves it back. The year comes from the
 * intent extras, and the stored preference string for that year is split on '^'. Each JSON token
 * is parsed into its section model, the sections' payable amounts are summed into the total label,
 * and one form is built per section over its layout. The buttons, the disabled year spinner and
 * all eleven forms are set up only when a non-empty record exists for that year; otherwise the
 * forms stay null. saveZakatData serialises each form's model with Gson and joins the results in
 * the same token order under the spinner's year key, and onBackPressed offers to call it before
 * finishing.
 */
package com.fentavio.zakatcalculator;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.zakat.ClearAllUpdateListener;
import app.zakat.DismissAndFinishUpdateListener;
import app.zakat.PreferenceActivityBase;
import app.zakat.ReminderNotificationListener;
import app.zakat.SaveUpdateZakatClickListener;
import app.util.JsonHelper;
import app.zakat.model.AgricultureData;
import app.zakat.model.AnimalFarmingData;
import app.zakat.model.BusinessData;
import app.zakat.model.BusinessZakatResult;
import app.zakat.model.CashData;
import app.zakat.model.FundsData;
import app.zakat.model.GoldData;
import app.zakat.model.LandData;
import app.zakat.model.Liabilities;
import app.zakat.model.PreciousStonesData;
import app.zakat.model.SilverData;
import app.liabilities.AnimalForm;
import app.liabilities.AssetSection;
import app.liabilities.BusinessZakatForm;
import app.liabilities.BusinessZakatForm2;
import app.liabilities.CashZakatForm;
import app.liabilities.GoldCalculator;
import app.liabilities.LiabilitiesPanel;
import app.liabilities.LandCalculator;
import app.liabilities.PreciousStonesForm;
import app.liabilities.ProduceForm;
import app.liabilities.SilverForm;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Inherits preferences and preferencesEditor from PreferenceActivityBase; the static saveZakatData
 * and the click listeners built with this instance reach the public fields below.
 */
public class UpdateZakatActivity extends PreferenceActivityBase {

    public Button clearAllButton;
    public Button addToCalendarButton;
    public Button saveButton;
    /**
     * Read from the intent extras and written unchanged as the last '^' token on save; the load
     * loop has no case for that position, so the extras are the only source read here.
     */
    public String alreadyPaidAmount;
    public TextView totalZakatPayableLabel;
    public Spinner yearSpinner;
    /**
     * Both the spinner entry to select and the preferences key read on load; when it is null no
     * entry matches, because equalsIgnoreCase(null) is false, and nothing is loaded.
     */
    public String selectedYear;
    /**
     * Comes from the intent extras rather than the stored record, and becomes the third '^' token
     * on save.
     */
    public String notes;

    public View goldLayoutView;
    /**
     * Each form field stays null unless onCreate finds a stored record; onBackPressed treats a
     * null goldCalculator as the sign that nothing was built.
     */
    public GoldCalculator goldCalculator = null;

    public View preciousStonesLayoutView;
    public PreciousStonesForm preciousStonesCalculator = null;

    public View silverLayoutView;
    public SilverForm silverCalculator = null;

    public View cashInHandBankLayoutView;
    public CashZakatForm cashInHandCalculator = null;

    public View fundsInvestmentsLayoutView;
    public AssetSection fundsCalculator = null;

    public View landPropertyLayoutView;
    public LandCalculator landCalculator = null;

    public View businessLayoutView;
    public BusinessZakatForm businessCalculator = null;

    public View sharedPartnershipFirmsLayoutView;
    public BusinessZakatForm2 sharedFirmsCalculator = null;

    public View agricultureProduceLayoutView;
    public ProduceForm agricultureCalculator = null;

    public View animalFarmingLayoutView;
    public AnimalForm animalFarmingCalculator = null;

    public View generalLiabilitiesLayoutView;
    public LiabilitiesPanel generalLiabilitiesCalculator = null;

    /**
     * The section models below are parsed from the stored record; any whose token is missing or
     * empty stays null and adds 0 to the total.
     */
    public Liabilities liabilitiesData = null;

    public PreciousStonesData preciousStonesData = null;

    public BusinessData businessData = null;

    public SilverData silverData = null;

    public AgricultureData agricultureData = null;

    public AnimalFarmingData animalFarmingData = null;

    public FundsData fundsData = null;

    public GoldData goldData = null;

    public LandData landData = null;

    public CashData cashInHandData = null;

    public BusinessZakatResult sharedFirmsData = null;

    public int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_zakat);

        // Either level may be missing, and then selectedYear, notes and alreadyPaidAmount all stay
        // null.
        if(getIntent() != null){
            Bundle extras = getIntent().getExtras();

            if(extras != null){
                selectedYear = extras.getString("KEY_SELECTED_YEAR");
                notes = extras.getString("KEY_NOTES");
                alreadyPaidAmount = extras.getString("KEY_ALREADY_PAID_AMOUNT");
            }
        }

        clearAllButton = (Button) findViewById(R.id.btnClearAll);
        addToCalendarButton = (Button) findViewById(R.id.btnAddToCalendar);
        saveButton = (Button) findViewById(R.id.btnSave);
        totalZakatPayableLabel = (TextView) findViewById(R.id.lblTotalZakatPayable);
        yearSpinner = (Spinner) findViewById(R.id.spnZakatYear);

        goldLayoutView = findViewById(R.id.goldLayout);
        preciousStonesLayoutView = findViewById(R.id.preciousStonesLayout);
        silverLayoutView = findViewById(R.id.silverLayout);
        cashInHandBankLayoutView = findViewById(R.id.cashInHandBankLayout);
        fundsInvestmentsLayoutView = findViewById(R.id.fundsInvestmentsLayout);
        landPropertyLayoutView = findViewById(R.id.landPropertyLayout);
        businessLayoutView = findViewById(R.id.businessLayout);
        sharedPartnershipFirmsLayoutView = findViewById(R.id.sharedPartnershipFirmsLayout);
        agricultureProduceLayoutView = findViewById(R.id.agricultureProduceLayout);
        animalFarmingLayoutView = findViewById(R.id.animalFarmingLayout);
        generalLiabilitiesLayoutView = findViewById(R.id.generalLiabilitiesLayout);

        if(yearSpinner != null) {

            // A blank entry is put at index 0, so the spinner starts empty and later list
            // positions line up with adapter positions for setSelection.
            List<String> years = c.b.b.c.u.AppUtils.selectableYears(Calendar.getInstance());
            years.add(0, "");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.list_item_year, years);
            yearSpinner.setAdapter(dataAdapter);

            if(years.size() > 0) {

                // Scans for the entry equal to selectedYear; the blank first entry is skipped by
                // the isEmpty check.
                for (int position = 0; position < years.size(); position++) {
                    String year = years.get(position);

                    if(year != null && !year.isEmpty() && year.equalsIgnoreCase(selectedYear)) {

                        yearSpinner.setSelection(position);

                        // Built here only if the base class has not already provided it, because
                        // the record lookup below needs it.
                        if (preferences == null) {
                            preferences = new c.d.a_2(UpdateZakatActivity.this);
                        }

                        // Loading happens only when the matched year also has a stored key; a
                        // matched year without a record still stops the scan but leaves every form
                        // null.
                        if(selectedYear != null && !selectedYear.isEmpty() && preferences.contains(selectedYear)) {

                            String tempData = preferences.getString(selectedYear, "");

                            if (tempData != null && !tempData.isEmpty()) {

                                // StringTokenizer skips empty tokens between adjacent '^'
                                // characters, so a token's position is only right if every earlier
                                // section wrote something non-empty.
                                StringTokenizer tokenizer = new StringTokenizer(tempData, "^");

                                if(tokenizer.countTokens() > 0) {

                                    // Captured once because countTokens() counts only the tokens
                                    // still left and drops after each nextToken().
                                    int countTokens = tokenizer.countTokens();
                                    for (int tokenPosition = 0; tokenPosition < countTokens; tokenPosition++) {

                                        String string = tokenizer.nextToken();

                                        if (string != null && !string.isEmpty()) {

                                            // Token 2 holds the notes and is not parsed here
                                            switch (tokenPosition) {
                                                case 0:
                                                    animalFarmingData = JsonHelper.fromJson(string, AnimalFarmingData.class);
                                                    break;
                                                case 1:
                                                    liabilitiesData = JsonHelper.fromJson(string, Liabilities.class);
                                                    break;
                                                case 3:
                                                    agricultureData = JsonHelper.fromJson(string, AgricultureData.class);
                                                    break;
                                                case 4:
                                                    cashInHandData = JsonHelper.fromJson(string, CashData.class);
                                                    break;
                                                case 5:
                                                    preciousStonesData = JsonHelper.fromJson(string, PreciousStonesData.class);
                                                    break;
                                                case 6:
                                                    goldData = JsonHelper.fromJson(string, GoldData.class);
                                                    break;
                                                case 7:
                                                    sharedFirmsData = JsonHelper.fromJson(string, BusinessZakatResult.class);
                                                    break;
                                                case 8:
                                                    fundsData = JsonHelper.fromJson(string, FundsData.class);
                                                    break;
                                                case 9:
                                                    businessData = JsonHelper.fromJson(string, BusinessData.class);
                                                    break;
                                                case 10:
                                                    landData = JsonHelper.fromJson(string, LandData.class);
                                                    break;
                                                case 11:
                                                    silverData = JsonHelper.fromJson(string, SilverData.class);
                                                    break;
                                            }
                                        }
                                    }

                                    // A section that is null here counts as 0, so a record holding
                                    // only some sections still gives a total.
                                    double totalLiabilities = (liabilitiesData != null) ? liabilitiesData.zakatPayable : 0;
                                    double totalZakatPreciousStones = (preciousStonesData != null) ? preciousStonesData.zakatPayable : 0;
                                    double totalZakatBusiness = (businessData != null) ? businessData.zakatPayable : 0;
                                    double totalZakatSilver = (silverData != null) ? silverData.zakatPayable : 0;
                                    double totalZakatAgriculture = (agricultureData != null) ? agricultureData.zakatPayable : 0;
                                    double totalZakatAnimalFarming = (animalFarmingData != null) ? animalFarmingData.zakatPayable : 0;
                                    double totalZakatFunds = (fundsData != null) ? fundsData.zakatPayable : 0;
                                    double totalZakatGold = (goldData != null) ? goldData.zakatPayable : 0;
                                    double totalZakatLand = (landData != null) ? landData.zakatPayable : 0;
                                    double totalZakatCashInHand = (cashInHandData != null) ? cashInHandData.zakatPayable : 0;
                                    double totalZakatSharedFirm = (sharedFirmsData != null) ? sharedFirmsData.zakatPayable : 0;

                                    // Total Zakat Payable
                                    double totalZakatPayable = totalLiabilities + totalZakatPreciousStones + totalZakatBusiness + totalZakatSilver +
                                            totalZakatAgriculture + totalZakatAnimalFarming + totalZakatFunds + totalZakatGold + totalZakatLand +
                                            totalZakatCashInHand + totalZakatSharedFirm;

                                    // The sum is handed to JsonHelper.setValue together with the
                                    // total label, using an empty first argument.
                                    JsonHelper.setValue("", totalZakatPayable, totalZakatPayableLabel);

                                    // The three button listeners are attached only on this path,
                                    // so without a stored record the buttons have no handlers from
                                    // this class.
                                    if(clearAllButton != null){
                                        clearAllButton.setOnClickListener(new ClearAllUpdateListener(this));
                                    }

                                    if(addToCalendarButton != null){

                                        // The reminder listener gets an inbox style and the
                                        // launcher icon decoded from resources; it is built only
                                        // if the calendar button exists.
                                        Notification.InboxStyle inboxStyle = (Notification.InboxStyle) new Notification.InboxStyle();

                                        Bitmap largeIcon = BitmapFactory.decodeResource(UpdateZakatActivity.this.getResources(),
                                                R.mipmap.ic_launcher_transparent);

                                        addToCalendarButton.setOnClickListener(new ReminderNotificationListener(this, largeIcon, inboxStyle));
                                    }

                                    if(saveButton != null) {
                                        saveButton.setOnClickListener(new SaveUpdateZakatClickListener(this));
                                    }

                                    // Disabled because saveZakatData takes the preferences key
                                    // from the spinner's selected item, so changing it would store
                                    // the edits under another year.
                                    if(yearSpinner != null) {
                                        yearSpinner.setEnabled(false);
                                    }

                                    // Every form gets its own layout view, its parsed section data
                                    // (which may be null), the same total label and a true flag;
                                    // each is then set up through its own listener method.
                                    goldCalculator = new GoldCalculator(UpdateZakatActivity.this, goldLayoutView, totalZakatPayableLabel,
                                            goldData, true);
                                    goldCalculator.addListeners();

                                    preciousStonesCalculator = new PreciousStonesForm(UpdateZakatActivity.this,
                                            preciousStonesLayoutView, totalZakatPayableLabel, preciousStonesData, true);
                                    preciousStonesCalculator.attachWatcher();

                                    silverCalculator = new SilverForm(UpdateZakatActivity.this, silverLayoutView, totalZakatPayableLabel,
                                            silverData, true);
                                    silverCalculator.bindInputs();

                                    cashInHandCalculator = new CashZakatForm(UpdateZakatActivity.this, cashInHandBankLayoutView,
                                            totalZakatPayableLabel, cashInHandData, true);
                                    cashInHandCalculator.attachWatchers();

                                    fundsCalculator = new AssetSection(UpdateZakatActivity.this, fundsInvestmentsLayoutView,
                                            totalZakatPayableLabel, fundsData, true);
                                    fundsCalculator.bindInputs();

                                    landCalculator = new LandCalculator(UpdateZakatActivity.this, landPropertyLayoutView,
                                            totalZakatPayableLabel, landData, true);
                                    landCalculator.addListeners();

                                    businessCalculator = new BusinessZakatForm(UpdateZakatActivity.this, businessLayoutView,
                                            totalZakatPayableLabel, businessData, true);
                                    businessCalculator.attachWatchers();

                                    sharedFirmsCalculator = new BusinessZakatForm2(UpdateZakatActivity.this,
                                            sharedPartnershipFirmsLayoutView, totalZakatPayableLabel, sharedFirmsData, true);
                                    sharedFirmsCalculator.attachWatchers();

                                    agricultureCalculator = new ProduceForm(UpdateZakatActivity.this, agricultureProduceLayoutView,
                                            totalZakatPayableLabel, agricultureData, true);
                                    agricultureCalculator.bindInputs();

                                    animalFarmingCalculator = new AnimalForm(UpdateZakatActivity.this, animalFarmingLayoutView,
                                            totalZakatPayableLabel, animalFarmingData, true);
                                    animalFarmingCalculator.bindInputs();

                                    generalLiabilitiesCalculator = new LiabilitiesPanel(UpdateZakatActivity.this, generalLiabilitiesLayoutView,
                                            totalZakatPayableLabel, liabilitiesData, true);
                                    generalLiabilitiesCalculator.attachWatchers();
                                }
                            }
                        }
                        // Leaves the year scan at the first match, whether or not a record was
                        // loaded.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Callbacks from the base type; both have empty bodies, so neither a load nor an error
     * triggers anything here.
     */
    @Override
    public void onLoaded(Object key, Object data, Object extras) {

    }

    @Override
    public void onError(Object key, Object data, Object extras) {

    }

    /**
     * Reads a field from every one of the eleven forms, so it can only run after onCreate has
     * built them; onBackPressed checks goldCalculator before calling it.
     */
    public static void saveZakatData(UpdateZakatActivity update) {

        // Created again here if missing; the commit below goes through the inherited
        // preferencesEditor.
        if (update.preferences == null) {
            update.preferences = new c.d.a_2(update);
        }

        // Each section is turned into a string by Gson. The join below must keep the token
        // order that onCreate reads.
        String saveAgricultureData = new Gson().toJson(update.agricultureCalculator.model);
        String saveAnimalFarmingData = new Gson().toJson(update.animalFarmingCalculator.model);
        String saveBusinessData = new Gson().toJson(update.businessCalculator.data);
        String saveCashInHandData = new Gson().toJson(update.cashInHandCalculator.data);
        String saveLiabilitiesData = new Gson().toJson(update.generalLiabilitiesCalculator.liabilities);
        String saveGoldData = new Gson().toJson(update.goldCalculator.valuation);
        String saveLandData = new Gson().toJson(update.landCalculator.valuation);
        String saveFundsData = new Gson().toJson(update.fundsCalculator.values);
        String savePlComData = new Gson().toJson(update.sharedFirmsCalculator.result);
        String savePreciousStonesData = new Gson().toJson(update.preciousStonesCalculator.result);
        String saveSilverData = new Gson().toJson(update.silverCalculator.model);

        // Empty notes are written as a single space so that StringTokenizer still sees a token at
        // position 2; otherwise agriculture and every later section would shift down one place on
        // the next load.
        String data = saveAnimalFarmingData + "^" + saveLiabilitiesData + "^" + (update.notes.isEmpty() ? (" ") : update.notes) + "^" + saveAgricultureData + "^"
                + saveCashInHandData + "^" + savePreciousStonesData + "^" + saveGoldData + "^" + savePlComData + "^" + saveFundsData + "^" + saveBusinessData
                + "^" + saveLandData + "^" + saveSilverData + "^" + update.alreadyPaidAmount;

        // The spinner is disabled after a load, so this key matches the one the record came from.
        String selectedYear = update.yearSpinner.getSelectedItem().toString();
        update.preferencesEditor.putString(selectedYear, data);
        // commit() writes synchronously and returns whether it succeeded; the success dialog is
        // shown only then, and a failed write shows nothing.
        boolean isSaved = update.preferencesEditor.commit();
        if (isSaved) {
            // Its OK button gets a DismissAndFinishUpdateListener built with this activity.
            AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(update, 5);
            alertDlgBuilder.setMessage(update.getResources().getString(R.string.save_successful_message))
                    .setTitle(update.getResources().getString(R.string.app_name))
                    .setPositiveButton(update.getResources().getString(R.string.ok),
                            new DismissAndFinishUpdateListener(update));

            AlertDialog campAlert = alertDlgBuilder.create();
            if ((campAlert != null) && (!campAlert.isShowing())) {
                campAlert.show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(UpdateZakatActivity.this, 5);
        alertDlgBuilder.setMessage(getResources().getString(R.string.do_want_to_save_your_changes))
                .setTitle(getResources().getString(R.string.app_name))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        // The save goes ahead only when a real year is selected: not the blank
                        // first entry and not the select_zakat_year prompt string.
                        String selectedYear = yearSpinner.getSelectedItem().toString();
                        if (selectedYear != null && !selectedYear.isEmpty()
                                && !selectedYear.equalsIgnoreCase(getResources().getString(R.string.select_zakat_year))) {

                            // Without a stored record no form was built, so there is nothing to save.
                            if (goldCalculator == null) {
                                finish();
                            } else {
                                // On success the saved dialog comes up, and its OK button carries
                                // the finish listener.
                                UpdateZakatActivity.saveZakatData(UpdateZakatActivity.this);
                            }
                        } else {

                            // A blank or prompt selection means no record was loaded, so an error
                            // is shown and its OK button only closes the screen.
                            AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(UpdateZakatActivity.this, 5);
                            alertDlgBuilder.setMessage(getResources().getString(R.string.select_zakat_year_error_message))
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    });
                            AlertDialog campAlert = alertDlgBuilder.create();
                            if ((campAlert != null) && (!campAlert.isShowing())) {
                                campAlert.show();
                            }
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        AlertDialog campAlert = alertDlgBuilder.create();
        if ((campAlert != null) && (!campAlert.isShowing())) {
            campAlert.show();
        }
    }
}
