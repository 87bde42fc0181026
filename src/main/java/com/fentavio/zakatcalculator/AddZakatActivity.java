/*
 * Collects one year's zakat inputs across eleven form sections and stores them as one text record
 * under that year. onCreate reads the preselected year and notes from the intent, fills the year
 * spinner with a blank first entry and wires the buttons. It then builds each section against its
 * layout, all sharing one total label. saveZakatRecord serializes every section's data with Gson
 * into a '^'-joined record. It either writes the record straight to preferences or, when the year
 * already exists, asks before handing it to SaveZakatListener. The back key goes through a save
 * prompt that calls the same method.
 */
package com.fentavio.zakatcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.zakat.ClearAllValuesListener;
import app.zakat.DismissAndFinishListener;
import app.zakat.DismissDialogListener;
import app.zakat.NoOpClickListener;
import app.zakat.PreferenceActivityBase;
import app.zakat.SaveZakatListener;
import app.zakat.SaveZakatYearClickListener;
import app.zakat.YearSelectedListener;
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

public class AddZakatActivity extends PreferenceActivityBase {

    /**
     * Both come from the starting intent's extras and stay null when there are none; selectedYear
     * only picks the initial spinner entry, while notes goes into the saved record.
     */
    public String selectedYear, notes;
    public TextView totalZakatView;
    public Spinner yearSpinner;
    public Button clearAllButton, addToCalendarButton, saveButton;
    /**
     * Null until onCreate constructs it; each section type exposes the field that saveZakatRecord
     * serializes (model, data, valuation, values, result or liabilities).
     */
    public GoldCalculator goldSection = null;
    public PreciousStonesForm preciousStonesSection = null;
    public SilverForm silverSection = null;
    public CashZakatForm cashInHandBankSection = null;
    public AssetSection fundsInvestmentsSection = null;
    public LandCalculator landPropertySection = null;
    public BusinessZakatForm businessSection = null;
    public BusinessZakatForm2 partnershipFirmsSection = null;
    public ProduceForm agricultureProduceSection = null;
    public AnimalForm animalFarmingSection = null;
    public LiabilitiesPanel generalLiabilitiesSection = null;

    public View goldLayout, preciousStonesLayout, silverLayout, cashInHandBankLayout, fundsInvestmentsLayout,
            landPropertyLayout, businessLayout, sharedPartnershipFirmsLayout, agricultureProduceLayout,
            animalFarmingLayout, generalLiabilitiesLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_zakat);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                selectedYear = bundle.getString("KEY_SELECTED_YEAR");
                notes = bundle.getString("KEY_NOTES");
            }
        }

        clearAllButton = (Button) findViewById(R.id.btnClearAll);
        addToCalendarButton = (Button) findViewById(R.id.btnAddToCalendar);
        saveButton = (Button) findViewById(R.id.btnSave);
        totalZakatView = (TextView) findViewById(R.id.lblTotalZakatPayable);
        yearSpinner = (Spinner) findViewById(R.id.spnZakatYear);
        goldLayout = findViewById(R.id.goldLayout);
        preciousStonesLayout = findViewById(R.id.preciousStonesLayout);
        silverLayout = findViewById(R.id.silverLayout);
        cashInHandBankLayout = findViewById(R.id.cashInHandBankLayout);
        fundsInvestmentsLayout = findViewById(R.id.fundsInvestmentsLayout);
        landPropertyLayout = findViewById(R.id.landPropertyLayout);
        businessLayout = findViewById(R.id.businessLayout);
        sharedPartnershipFirmsLayout = findViewById(R.id.sharedPartnershipFirmsLayout);
        agricultureProduceLayout = findViewById(R.id.agricultureProduceLayout);
        animalFarmingLayout = findViewById(R.id.animalFarmingLayout);
        generalLiabilitiesLayout = findViewById(R.id.generalLiabilitiesLayout);

        if (yearSpinner != null) {
            String selectedYearValue = null;
            Calendar calendarInstance = Calendar.getInstance();

            List<String> years = c.b.b.c.u.AppUtils.selectableYears(calendarInstance);
            // Position 0 is a blank entry so the spinner can start with no year; an entry at index
            // k of the returned list ends up at position k+1, and the blank is what onBackPressed
            // treats as no year chosen.
            years.add(0, "");

            // list_item_year serves as the row layout for both the closed spinner and its
            // dropdown, since no separate dropdown resource is set.
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_item_year, years);
            yearSpinner.setAdapter(arrayAdapter);

            if (years != null && years.size() > 0) {
                // Matching ignores case, skips the blank entry and stops at the first match, so a
                // null or empty selectedYear leaves the spinner on the blank first position.
                for (int pos = 0; pos < years.size(); pos++) {
                    selectedYearValue = years.get(pos);
                    if (selectedYearValue != null && !selectedYearValue.isEmpty()) {
                        if (selectedYearValue.equalsIgnoreCase(selectedYear)) {
                            yearSpinner.setSelection(pos);
                            break;
                        }
                    }
                }
            }
        }

        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new ClearAllValuesListener(this));
        }

        if (addToCalendarButton != null) {
            addToCalendarButton.setOnClickListener(new NoOpClickListener(this));
        }

        if (saveButton != null) {
            saveButton.setOnClickListener(new SaveZakatYearClickListener(this));
        }

        if (yearSpinner != null) {
            yearSpinner.setOnItemSelectedListener(new YearSelectedListener(this));
        }

        // Every section receives the same totalZakatView. Each must be constructed and its inputs
        // bound here because saveZakatRecord reads all eleven sections' data without null checks.
        goldSection = new GoldCalculator(this, goldLayout, totalZakatView, null, false);
        // Each construct-then-bind pair below follows the same pattern; only the name of the
        // binding method differs by section type.
        goldSection.addListeners();

        preciousStonesSection = new PreciousStonesForm(this, preciousStonesLayout, totalZakatView, null, false);
        preciousStonesSection.attachWatcher();

        silverSection = new SilverForm(this, silverLayout, totalZakatView, null, false);
        silverSection.bindInputs();

        cashInHandBankSection = new CashZakatForm(this, cashInHandBankLayout, totalZakatView, null, false);
        cashInHandBankSection.attachWatchers();

        fundsInvestmentsSection = new AssetSection(this, fundsInvestmentsLayout, totalZakatView, null, false);
        fundsInvestmentsSection.bindInputs();

        landPropertySection = new LandCalculator(this, landPropertyLayout, totalZakatView, null, false);
        landPropertySection.addListeners();

        businessSection = new BusinessZakatForm(this, businessLayout, totalZakatView, null, false);
        businessSection.attachWatchers();

        partnershipFirmsSection = new BusinessZakatForm2(this, sharedPartnershipFirmsLayout, totalZakatView, null, false);
        partnershipFirmsSection.attachWatchers();

        agricultureProduceSection = new ProduceForm(this, agricultureProduceLayout, totalZakatView, null, false);
        agricultureProduceSection.bindInputs();

        animalFarmingSection = new AnimalForm(this, animalFarmingLayout, totalZakatView, null, false);
        animalFarmingSection.bindInputs();

        generalLiabilitiesSection = new LiabilitiesPanel(this, generalLiabilitiesLayout, totalZakatView, null, false);
        generalLiabilitiesSection.attachWatchers();
    }


    /**
     * Overrides the base callbacks with empty bodies; onCreate here starts no asset load.
     */
    @Override
    public void onLoaded(Object key, Object data, Object extras) {

    }


    @Override
    public void onError(Object key, Object data, Object extras) {

    }


    /**
     * Leaving asks whether to save. "No" discards edits and finishes. "Yes" saves only when a real
     * year is selected, and the dialogs of the save close the screen; otherwise it shows the
     * select-year message, whose OK finishes without saving.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        builder.setMessage(getResources().getString(R.string.do_want_to_save_your_changes))
                .setTitle(getResources().getString(R.string.app_name))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // getSelectedItem returns the adapter's String, so the blank head entry
                        // yields "" and fails the check below.
                        String selectedYearValue = yearSpinner.getSelectedItem().toString();
                        if (selectedYearValue != null && !selectedYearValue.isEmpty() && !selectedYearValue.equalsIgnoreCase("")) {
                            saveZakatRecord(AddZakatActivity.this);
                        } else
                        {
                            android.app.AlertDialog.Builder builder = new AlertDialog.Builder(AddZakatActivity.this, 5);
                            builder.setMessage(getResources().getString(R.string.select_zakat_year_error_message))
                                    .setTitle(getResources().getString(R.string.app_name))
                                    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            finish();
                                        }
                                    });
                            AlertDialog alertDialog = builder.create();
                            if (alertDialog != null && !alertDialog.isShowing()) {
                                alertDialog.show();
                            }
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
        AlertDialog dialog = builder.create();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * Static and driven by the owner's public fields: it reads each section, owner.notes and the
     * spinner's selected year, and stores through owner.preferences and owner.preferencesEditor.
     * The selected year becomes the storage key, and onBackPressed checks that it is non-empty
     * before calling.
     */
    public static void saveZakatRecord(AddZakatActivity owner) {
        // Creates preferences on first use so the contains check below has an object to query.
        if (owner.preferences == null) {
            owner.preferences = new c.d.a_2(owner);
        }

        Gson gson = new Gson();

        String animalFarming = gson.toJson(owner.animalFarmingSection.model);
        String agricultureProduce = gson.toJson(owner.agricultureProduceSection.model);
        String business = gson.toJson(owner.businessSection.data);
        String cashInHandBank = gson.toJson(owner.cashInHandBankSection.data);
        String generalLiabilities = gson.toJson(owner.generalLiabilitiesSection.liabilities);
        String gold = gson.toJson(owner.goldSection.valuation);
        String landProperty = gson.toJson(owner.landPropertySection.valuation);
        String fundsInvestments = gson.toJson(owner.fundsInvestmentsSection.values);
        String partnershipFirms = gson.toJson(owner.partnershipFirmsSection.result);
        String preciousStones = gson.toJson(owner.preciousStonesSection.result);
        String silver = gson.toJson(owner.silverSection.model);

        // The year's record is every section serialized to JSON, joined by '^'
        StringBuilder record = new StringBuilder();
        // The slot order is fixed: animal farming, liabilities, notes, agriculture, cash, precious
        // stones, gold, partnership firms, funds, business, land, silver. Each of the twelve slots
        // is followed by a '^', so the record also ends with one. The slots carry no names, so
        // only position tells them apart, and reordering or inserting a slot shifts every later
        // one.
        record.append(animalFarming);
        record.append("^");
        record.append(generalLiabilities);
        record.append("^");

        String notes = owner.notes;
        // A null or empty note becomes one space: appending a null String would write the text
        // "null", and this way the slot always holds at least one character, giving "...^ ^..."
        // around it.
        if (notes == null || notes.isEmpty()) {
            notes = " ";
        }

        record.append(notes);
        record.append("^");
        record.append(agricultureProduce);
        record.append("^");
        record.append(cashInHandBank);
        record.append("^");
        record.append(preciousStones);
        record.append("^");
        record.append(gold);
        record.append("^");
        record.append(partnershipFirms);
        record.append("^");
        record.append(fundsInvestments);
        record.append("^");
        record.append(business);
        record.append("^");
        record.append(landProperty);
        record.append("^");
        record.append(silver);
        record.append("^");
        // Appending the empty string adds nothing, so the record ends with the '^' written after
        // silver.
        record.append("");
        String recordText = record.toString();

        // The year text is the storage key, so a second save for the same year targets the same
        // key as the first.
        String yearValue = owner.yearSpinner.getSelectedItem().toString();
        // An existing key triggers a confirmation whose message has TAG_YEAR replaced by the year.
        // Yes passes the key and the built record to SaveZakatListener, No goes to
        // DismissDialogListener, and nothing is written in this branch.
        if (owner.preferences.contains(yearValue)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(owner, 5);
            builder.setMessage(owner.getResources().getString(R.string.do_want_to_update_your_changes)
                                    .replace("TAG_YEAR", owner.yearSpinner.getSelectedItem().toString()))
                    .setTitle(owner.getResources().getString(R.string.app_name))
                    .setPositiveButton(owner.getResources().getString(R.string.yes),
                            new SaveZakatListener(owner, yearValue, recordText))
                    .setNegativeButton(owner.getResources().getString(R.string.no),
                            new DismissDialogListener(owner));

            AlertDialog dialog = builder.create();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        else {

            owner.preferencesEditor.putString(yearValue, recordText);

            // The success dialog appears only when commit returns true, and its OK goes to
            // DismissAndFinishListener; when commit returns false no dialog appears and the screen
            // stays open.
            if (owner.preferencesEditor.commit()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(owner, 5);
                builder.setMessage(owner.getResources().getString(R.string.save_successful_message))
                        .setTitle(owner.getResources().getString(R.string.app_name))
                        .setPositiveButton(owner.getResources().getString(R.string.ok),
                                new DismissAndFinishListener(owner));

                AlertDialog dialog = builder.create();
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }
    }
}
