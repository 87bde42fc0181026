/*
 * Shows a full-height dialog where the user picks a zakat year, enters notes and, when editing, an
 * already-paid amount. The Save button writes straight to the preference store through
 * saveCurrentData, while the Continue button hands the values to an add, update or duplicate
 * activity. Each year's data sits under the year string as one value of thirteen '^'-separated
 * segments: eleven JSON sections, with the notes at index 2 and the paid amount last. The two
 * boolean flags pick the mode, with showAlreadyPaidAmountField taken as editing, duplicate as
 * copying and neither as adding. A successful save commits the shared editor and relaunches the
 * host activity.
 */
package app.zakat.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import c.b.b.b.a.j;
import c.b.b.c.u.AppUtils;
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

import com.fentavio.zakatcalculator.AddZakatActivity;
import com.fentavio.zakatcalculator.DuplicateZakatActivity;
import com.fentavio.zakatcalculator.R;
import com.fentavio.zakatcalculator.UpdateZakatActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

/**
 * Keeps the context, the store and its editor for use by the listener callbacks; the listeners
 * read the dialog field at click time, not a copy captured when they were created.
 */
public class ZakatYearDialog
{
    /**
     * Supplied by the caller and used only in the Cancel and Save listeners.
     */
    public j interstitialAd;

    /**
     * Key/value store in which each year string maps to that year's '^'-joined record; contains
     * and getString look a year up.
     */
    public c.d.a_2 preferences;
    /**
     * Taken once in the constructor and reused for every write; putString is always followed by
     * commit, and commit's boolean result decides whether a save counts as done.
     */
    public c.d.a_2.b_2 editor;

    /**
     * Assigned at the start of showPrerequisiteDialog and dismissed by the Cancel, Save and
     * Continue listeners.
     */
    public Dialog dialog;
    /**
     * Used for views, toasts and resources, to start the next screen, and as the activity
     * relaunched after a save.
     */
    public Activity activity;

    /**
     * Opens the editor right away, so preferenceStore must be non-null when the dialog is built.
     */
    public ZakatYearDialog(Activity activity, j interstitialAd, c.d.a_2 preferenceStore)
    {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        preferences = preferenceStore;
        editor = preferences.edit();
    }

    /**
     * Opens the year dialog and wires its controls. In edit mode the spinner is locked to
     * selectedYear, the paid-amount row is shown and both text fields are prefilled. Duplicate
     * mode prefills only the notes. In add and duplicate modes the spinner stays free, and
     * choosing a year that already has a record raises a confirmation. Save writes through
     * saveCurrentData, while Continue writes nothing and passes the values on as intent extras.
     */
    @SuppressLint("NewApi")
    public void showPrerequisiteDialog(final String selectedYear,
                                    final String notes,
                                    final String alreadyPaidAmount,
                                    final boolean showAlreadyPaidAmountField,
                                    final boolean duplicate)
    {
        dialog = new Dialog(activity, R.style.FullHeightDialog);

        if (dialog != null)
        {
            // Removes the default window background so that only the inflated layout is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.add_zakat_pre_requisite_dialog);
            // Back presses and outside taps do not close the dialog, so it closes only through
            // Cancel, a successful Save, or Continue with a year chosen.
            dialog.setCancelable(false);
            dialog.show();

            // A lookup returns null when the layout lacks the id, which is why each view is
            // null-checked before use below.
            final LinearLayout alreadyPaidLayout = (LinearLayout) dialog.findViewById(R.id.alreadyPaidLayout);
            final EditText alreadyPaidAmountEditText = (EditText) dialog.findViewById(R.id.txtAlreadyPaid);
            final EditText notesEditText = (EditText) dialog.findViewById(R.id.txtNotes);
            final Spinner yearSpinner = (Spinner) dialog.findViewById(R.id.spnZakatYear);
            final Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
            final Button saveButton = (Button) dialog.findViewById(R.id.btnSave);
            final Button continueButton = (Button) dialog.findViewById(R.id.btnContinue);

            if (activity != null)
            {
                if (yearSpinner != null)
                {
                    // The years offered depend on the current calendar; the returned list is
                    // changed in place below, so it must accept additions.
                    final ArrayList<String> availableYearsList = AppUtils.selectableYears(Calendar.getInstance());

                    //adding empty year at the beginning of the list
                    availableYearsList.add(0, "");

                    // Index 0 is the blank entry added above. A blank selection is what Save
                    // (through saveCurrentData) and Continue reject with the select-year toast.
                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.list_item_year, availableYearsList);
                    yearSpinner.setAdapter(adapter);

                    if (availableYearsList.size() > 0)
                    {
                        // In edit mode with a known year, the spinner is disabled and moved to
                        // that year, so the year cannot change while the amount is edited.
                        // Matching ignores case and skips the blank entry; if nothing matches,
                        // setSelection is never called.
                        if (showAlreadyPaidAmountField && selectedYear != null && !selectedYear.isEmpty())
                        {
                            //disabling spinner
                            yearSpinner.setEnabled(false);

                            for (int counter = 0; counter < availableYearsList.size(); counter++)
                            {
                                final String year = availableYearsList.get(counter);

                                // Example: with the list ["", y1, y2, y3] and selectedYear equal
                                // to y3, the loop stops at counter 3 because the blank entry takes
                                // index 0.
                                if (year != null && !year.isEmpty() && year.equalsIgnoreCase(selectedYear))
                                {
                                    yearSpinner.setSelection(counter);
                                    break;
                                }
                            }
                        }
                        else
                        {
                            //setting first item as selected by default
                            yearSpinner.setSelection(0);
                        }

                        // Notes are prefilled only when editing or duplicating, trimmed first; a
                        // stored placeholder note of a single space is not empty, so it passes
                        // here and becomes an empty field after trim.
                        if ((showAlreadyPaidAmountField || duplicate) && notesEditText != null && notes != null && !notes.isEmpty())
                        {
                            notesEditText.setText(notes.trim());
                        }
                    }

                    yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                        {
                            // Skipped in edit mode, where the spinner is disabled and the year
                            // being edited is expected to have a record.
                            if (!showAlreadyPaidAmountField)
                            {
                                //check if selected data for the selected year already exists or not
                                final String year = yearSpinner.getSelectedItem().toString();

                                // Existence is a plain key lookup on the year string, the same key
                                // saveCurrentData writes under.
                                if (preferences.contains((year)))
                                {
                                    //year data already exists
                                    AlertDialog alertDialog;
                                    // The confirmation only informs: neither button changes the
                                    // selection or the stored data, so the user can still go on
                                    // with that year through Save or Continue.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    // TAG_YEAR in the resource text is replaced by the chosen
                                    // year.
                                    builder.setMessage(activity.getResources().getString(R.string.selected_year_data_already_exists).replace("TAG_YEAR", yearSpinner.getSelectedItem().toString()))
                                            .setTitle(activity.getResources().getString(R.string.app_name))
                                            .setPositiveButton(activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id)
                                                {
                                                    // The dialog parameter is the alert and shadows the
                                                    // field, so dismiss closes only the confirmation;
                                                    // with a blank year the alert stays open and a
                                                    // select-year toast appears instead.
                                                    if (yearSpinner != null)
                                                    {
                                                        final String selectedYear = yearSpinner.getSelectedItem().toString();

                                                        if (!selectedYear.equalsIgnoreCase(""))
                                                        {
                                                            dialog.dismiss();
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(activity, activity.getResources().getString(R.string.select_zakat_year_error_message), Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                }
                                            })
                                            .setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id)
                                                {
                                                    // Closes only the alert; the chosen year stays
                                                    // selected in the spinner.
                                                    dialog.dismiss();
                                                }
                                            });

                                    alertDialog = builder.create();

                                    if (alertDialog != null && !alertDialog.isShowing())
                                    {
                                        alertDialog.show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parentView) {}
                    });
                }

                // The paid-amount row is made visible only in edit mode; in the other modes its
                // visibility is left as laid out, yet Save and Continue still read its text.
                if (showAlreadyPaidAmountField && alreadyPaidLayout != null && alreadyPaidAmountEditText != null)
                {
                    alreadyPaidLayout.setVisibility(View.VISIBLE);

                    //set amount
                    if (alreadyPaidAmount.equalsIgnoreCase("0"))
                    {
                        // A stored amount of exactly "0" is shown as an empty field rather than a
                        // zero; any other value, including an empty string, is copied as is.
                        alreadyPaidAmountEditText.setText("");
                    }
                    else
                    {
                        alreadyPaidAmountEditText.setText(alreadyPaidAmount);
                    }
                }

                // Cancel writes nothing to the store.
                if (cancelButton != null)
                {
                    cancelButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The isShowing check keeps dismiss from running on a dialog that is
                            // no longer on screen.
                            if (dialog != null && dialog.isShowing())
                            {
                                // Cancel and Save run the same ad check before dismissing,
                                // so both exits leave the ad in the same state.
                                if (interstitialAd.a())
                                {
                                    interstitialAd.b();
                                }

                                dialog.dismiss();
                            }
                        }
                    });
                }

                // Save is made visible whatever the layout sets, so every mode offers it.
                if (saveButton != null)
                {
                    saveButton.setVisibility(View.VISIBLE);

                    saveButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // All three fields must exist, because the paid-amount text is read
                            // even when its row is hidden.
                            if (yearSpinner != null && notesEditText != null && alreadyPaidAmountEditText != null)
                            {
                                final String year = yearSpinner.getSelectedItem().toString();
                                // '^' separates the segments of a stored record, so notes may not hold one.
                                final String notes = notesEditText.getText().toString().replace("^", " ");
                                final String alreadyPaidAmountValue = alreadyPaidAmountEditText.getText().toString();

                                // The dialog closes only when saveCurrentData returns true; on
                                // false it stays open with the user's input. A true result means
                                // the activity has already been relaunched and finished before
                                // this dismiss runs.
                                if (saveCurrentData(year, notes, alreadyPaidAmountValue, selectedYear, showAlreadyPaidAmountField, duplicate))
                                {
                                    //dismiss the dialog
                                    if (dialog != null && dialog.isShowing())
                                    {
                                        if (interstitialAd.a())
                                        {
                                            interstitialAd.b();
                                        }

                                        dialog.dismiss();
                                    }
                                }
                            }
                        }
                    });
                }

                // Continue writes nothing to the store; it checks the year and passes the values
                // to the next activity as extras.
                if (continueButton != null)
                {
                    continueButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (yearSpinner != null && notesEditText != null && alreadyPaidAmountEditText != null)
                            {
                                final String year = yearSpinner.getSelectedItem().toString();
                                // '^' separates the segments of a stored record, so notes may not hold one.
                                final String notes = notesEditText.getText().toString().replace("^", " ");
                                final String alreadyPaidAmountValue = alreadyPaidAmountEditText.getText().toString();

                                if (!year.equalsIgnoreCase(""))
                                {
                                    if (dialog != null && dialog.isShowing())
                                    {
                                        // Only this dialog is dismissed before the next activity
                                        // starts; the current activity is not finished here.
                                        dialog.dismiss();
                                        Intent intent;

                                        // If both flags are set, edit mode takes precedence over
                                        // duplicate; add is the fallback when neither is set.
                                        if (showAlreadyPaidAmountField)
                                        {
                                            if (activity != null)
                                            {
                                                intent = new Intent(activity, UpdateZakatActivity.class);
                                                // Edit mode passes the year the dialog was opened
                                                // for, together with the notes and paid amount just
                                                // entered.
                                                intent.putExtra("KEY_SELECTED_YEAR", selectedYear);
                                                intent.putExtra("KEY_NOTES", notes);
                                                intent.putExtra("KEY_ALREADY_PAID_AMOUNT", alreadyPaidAmountValue);

                                                activity.startActivity(intent);
                                            }
                                        }
                                        else if (duplicate)
                                        {
                                            if (activity != null)
                                            {
                                                // Duplicate mode passes two years: the one the
                                                // dialog was opened for under KEY_DUPLICATE_YEAR and
                                                // the spinner's choice under KEY_SELECTED_YEAR. The
                                                // paid amount is not passed.
                                                intent = new Intent(activity, DuplicateZakatActivity.class);
                                                intent.putExtra("KEY_DUPLICATE_YEAR", selectedYear);
                                                intent.putExtra("KEY_SELECTED_YEAR", year);
                                                intent.putExtra("KEY_NOTES", notes);

                                                activity.startActivity(intent);
                                            }
                                        }
                                        else
                                        {
                                            if (activity != null)
                                            {
                                                // Add mode passes only the chosen year and the
                                                // notes.
                                                intent = new Intent(activity, AddZakatActivity.class);
                                                intent.putExtra("KEY_SELECTED_YEAR", year);
                                                intent.putExtra("KEY_NOTES", notes);

                                                activity.startActivity(intent);
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.select_zakat_year_error_message), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the '^'-joined record for selectedYear, commits it, and returns true only after a
     * successful commit. When a source record exists (originalSelectedYear when duplicating,
     * selectedYear otherwise), its eleven JSON sections are kept and its notes and paid amount are
     * replaced by the arguments. With no source record, edit and duplicate fail without a message,
     * while add writes a blank record. Every success relaunches the activity.
     */
    private boolean saveCurrentData
    (
        final String selectedYear,
        final String notes,
        final String alreadyPaidAmount,
        final String originalSelectedYear,
        final boolean showAlreadyPaidAmountField,
        final boolean duplicate
    )
    {
        AnimalFarmingData animalFarmingData;
        Liabilities liabilities;
        AgricultureData agricultureData;
        CashData cashData;
        PreciousStonesData preciousStonesData;
        GoldData goldData;
        BusinessZakatResult businessZakatResult;
        FundsData fundsData;
        BusinessData businessData;
        LandData landData;
        SilverData silverData;

        if (preferences == null)
        {
            preferences = new c.d.a_2(activity);
        }

        // A null or blank year, which includes the spinner's first entry, goes to the toast at the
        // end.
        if (selectedYear != null && !selectedYear.isEmpty())
        {
            // The record is read from originalSelectedYear when duplicating and from selectedYear
            // otherwise; in every mode it is written under selectedYear.
            if ((duplicate)
                    ?
                    preferences.contains(originalSelectedYear)
                    :
                    preferences.contains(selectedYear))
            {
                //get existing data
                //all details will be tokenized into one string and stored as value with key [SELECTED_YEAR]
                String selectedYearData = (duplicate)
                        ?
                        preferences.getString(originalSelectedYear,"")
                        :
                        preferences.getString(selectedYear,"");

                // A key that is present but has an empty value counts as a failure, not as a new
                // year, so nothing is written.
                if (selectedYearData != null && !selectedYearData.isEmpty())
                {
                    // StringTokenizer merges adjacent delimiters and drops empty segments, which
                    // is why blank segments are stored as a single space: "a^^b" would give two
                    // tokens and move every later section into the wrong case.
                    StringTokenizer tokens = new StringTokenizer(selectedYearData, "^");

                    if (tokens.countTokens() > 0)
                    {
                        // The count is taken once because countTokens reports only tokens not yet
                        // consumed. Used in the loop condition with 13 tokens, it would drop to 6
                        // after seven nextToken calls and end the loop at counter 7.
                        int tokenCount = tokens.countTokens();
                        String data;

                        // Each section starts unset and is filled only when its segment is present
                        // and non-empty, so a short record leaves its later sections null.
                        animalFarmingData = null;
                        liabilities = null;
                        agricultureData = null;
                        cashData = null;
                        preciousStonesData = null;
                        goldData = null;
                        businessZakatResult = null;
                        fundsData = null;
                        businessData = null;
                        landData = null;
                        silverData = null;

                        // The counter is the segment index, so reordering these cases or the
                        // concatenation below changes what each segment means.
                        for (int counter = 0; counter < tokenCount; counter++)
                        {
                            data = tokens.nextToken();

                            // A segment holding only the placeholder space is not empty, so it is
                            // still passed to JsonHelper.fromJson.
                            if (data != null && !data.isEmpty())
                            {
                                switch (counter)
                                {
                                    case 0:
                                        //animal farming data
                                        animalFarmingData = JsonHelper.fromJson(data, AnimalFarmingData.class);
                                        break;

                                    case 1:
                                        //liabilities figure
                                        liabilities = JsonHelper.fromJson(data, Liabilities.class);
                                        break;

                                    // The stored notes are skipped because the notes argument
                                    // replaces them; index 12, the old paid amount, falls to
                                    // default for the same reason.
                                    case 2:
                                        //notes
                                        break;

                                    case 3:
                                        //agriculture data
                                        agricultureData = JsonHelper.fromJson(data, AgricultureData.class);
                                        break;

                                    case 4:
                                        //cash data
                                        cashData = JsonHelper.fromJson(data, CashData.class);
                                        break;

                                    case 5:
                                        //precious stones data
                                        preciousStonesData = JsonHelper.fromJson(data, PreciousStonesData.class);
                                        break;

                                    case 6:
                                        //gold data
                                        goldData = JsonHelper.fromJson(data, GoldData.class);
                                        break;

                                    case 7:
                                        //business zakat result
                                        businessZakatResult = JsonHelper.fromJson(data, BusinessZakatResult.class);
                                        break;

                                    case 8:
                                        //funds data
                                        fundsData = JsonHelper.fromJson(data, FundsData.class);
                                        break;

                                    case 9:
                                        //business data
                                        businessData = JsonHelper.fromJson(data, BusinessData.class);

                                        break;

                                    case 10:
                                        //land data
                                        landData = JsonHelper.fromJson(data, LandData.class);
                                        break;

                                    case 11:
                                        //silver data
                                        silverData = JsonHelper.fromJson(data, SilverData.class);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }

                        //creating JSON
                        String animalFarmingDataJson = new Gson().toJson(animalFarmingData);
                        // Sections are serialized again in read order; Gson renders a null section
                        // as the text null, which is non-empty and so keeps its slot when the
                        // record is tokenized again.
                        String liabilitiesJson = new Gson().toJson(liabilities);
                        String agricultureDataJson = new Gson().toJson(agricultureData);
                        String cashDataJson = new Gson().toJson(cashData);
                        String preciousStonesDataJson = new Gson().toJson(preciousStonesData);
                        String goldDataJson = new Gson().toJson(goldData);
                        String landDataJson = new Gson().toJson(landData);
                        String fundsDataJson = new Gson().toJson(fundsData);
                        String businessZakatResultJson = new Gson().toJson(businessZakatResult);
                        String businessDataJson = new Gson().toJson(businessData);
                        // In the record assembled next, empty notes become a single space so the
                        // notes slot is never empty. An empty alreadyPaidAmount leaves the string
                        // ending in '^', so a later read finds twelve tokens and no amount.
                        String silverDataJson = new Gson().toJson(silverData);

                        //creating the final [Animal Farming Data + liabilities figure + notes + Agriculture Data + Cash Data + Precious Stones Data + Gold Data + Business Zakat Result + Funds Data + Business Data + Land Data + Silver Data + amount] string
                        data = animalFarmingDataJson
                                + "^"
                                + liabilitiesJson
                                + "^"
                                + ((notes.isEmpty()) ? " " : notes)
                                + "^"
                                + agricultureDataJson
                                + "^"
                                + cashDataJson
                                + "^"
                                + preciousStonesDataJson
                                + "^"
                                + goldDataJson
                                + "^"
                                + businessZakatResultJson
                                + "^"
                                + fundsDataJson
                                + "^"
                                + businessDataJson
                                + "^"
                                + landDataJson
                                + "^"
                                + silverDataJson
                                + "^"
                                + alreadyPaidAmount;

                        //save data for the selected year
                        editor.putString(selectedYear, data);

                        // Only a commit that returns true relaunches the activity and reports
                        // success; on false nothing else happens and the dialog stays open.
                        if (editor.commit())
                        {
                            //restart the activity
                            activity.startActivity(activity.getIntent());
                            // Starting the activity's own intent and finishing the current
                            // instance relaunches the same screen; overridePendingTransition(0, 0)
                            // suppresses the transition animation.
                            activity.finish();
                            activity.overridePendingTransition(0, 0);

                            return (true);
                        }
                        else
                        {
                            //error in saving updated data
                            return (false);
                        }
                    }
                    else
                    {
                        //error in saving updated data for the selected year
                        return (false);
                    }
                }
                else
                {
                    //error in saving updated data for the selected year
                    return (false);
                }
            }
            else if (duplicate || showAlreadyPaidAmountField)
            {
                // Edit and duplicate need an existing source record; without one nothing is
                // written and false is returned with no message.
                return (false);
            }
            else if (selectedYear.equalsIgnoreCase(""))
            {
                //must select a year
                Toast.makeText(activity, activity.getResources().getString(R.string.select_zakat_year_error_message), Toast.LENGTH_LONG).show();

                return (false);
            }
            else
            {
                //try to save new data for the selected year
                //all details will be tokenized into one string and stored as value with key [SELECTED_YEAR]
                final String data = " " //token 1
                        + "^"
                        + " " //token 2
                        + "^"
                        + ((notes.isEmpty()) ? " " : notes) //token 3
                        + "^"
                        + " " //token 4
                        + "^"
                        + " " //token 5
                        + "^"
                        + " " //token 6
                        + "^"
                        + " " //token 7
                        + "^"
                        + " " //token 8
                        + "^"
                        + " " //token 9
                        + "^"
                        + " " //token 10
                        + "^"
                        + " " //token 11
                        + "^"
                        + " " //token 12
                        + "^"
                        + alreadyPaidAmount;

                //save data for the selected year
                editor.putString(selectedYear, data);

                // Worked example: notes "rent" and amount "500" give " ^ ^rent^ ^ ^ ^ ^ ^ ^ ^ ^
                // ^500", which is thirteen segments with the notes at index 2 and the amount last,
                // the same positions the read loop above decodes.
                if (editor.commit())
                {
                    //restart the activity
                    activity.startActivity(activity.getIntent());
                    activity.finish();
                    activity.overridePendingTransition(0, 0);

                    return (true);
                }
                else
                {
                    //error in saving new data for the selected year
                    return (false);
                }
            }
        }
        else
        {
            //show error message
            Toast.makeText(activity, activity.getResources().getString(R.string.select_zakat_year_error_message), Toast.LENGTH_LONG).show();

            // Reached for a null or empty year, which includes the spinner's blank first entry.
            return (false);
        }
    }
}
