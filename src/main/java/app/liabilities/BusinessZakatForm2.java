/*
 * Drives one screen section that works out zakat on a share in a partnership firm from four typed
 * amounts: capital, loans, withdrawals and accumulated profit. The constructor finds each row's
 * views, labels them, wires the clear button to PartnershipClearListener and, when restoring,
 * refills the rows from a BusinessZakatResult. After attachWatchers, every edit sets that row's
 * payable to 2.5% of its amount, recomputes the net-worth row and the grand total, and writes
 * fresh ValueEntry objects into result. reset clears the rows and result, then recomputes the
 * total; most steps are guarded against views that were not found.
 */
package app.liabilities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavio.zakatcalculator.R;

import app.zakat.model.BusinessZakatResult;
import app.zakat.model.ValueEntry;
import app.util.JsonHelper;

//======================================================================================================================
/**
 * For Zakat on share in partnership firms screen logic
 * 
 */
public class BusinessZakatForm2
{
    //==================================================================================================================
    // members
    
    public Activity activity;              //!< reference to activity
    public View     view;                  //!< reference to layout
    public TextView totalView;             //!< reference to total view
    public boolean  restoreState;          //!< flag to restore state
    
    /**
     * reset swaps in a new object, and the watchers write into whatever this field holds at that
     * moment, so a caller keeping the old reference stops seeing later edits.
     */
    public BusinessZakatResult result;        //!< ref to result object
    
    public View headingLayout;             //!< reference to included layout
    public TextView headingLabel;          //!< reference to heading label
    public Button clearButton;             //!< reference to clear button

    public View capitalLayout;             //!< reference to included layout
    public TextView capitalTitle;          //!< reference to title text of control
    public TextView  capitalPayable;       //!< reference to payable text field of control
    public EditText capitalInput;          //!< reference to estimated value text field of control
    
    public View loansLayout;               //!< reference to included layout
    public TextView loansTitle;            //!< reference to title text of control
    public TextView  loansPayable;         //!< reference to payable text field of control
    public EditText loansInput;            //!< reference to estimated value text field of control

    public View withdrawalsLayout;         //!< reference to included layout
    public TextView withdrawalsTitle;      //!< reference to title text of control
    public TextView  withdrawalsPayable;   //!< reference to payable text field of control
    public EditText withdrawalsInput;      //!< reference to estimated value text field of control
    
    public View profitLayout;              //!< reference to included layout
    public TextView profitTitle;           //!< reference to title text of control
    public TextView  profitPayable;        //!< reference to payable text field of control
    public EditText profitInput;           //!< reference to estimated value text field of control

    public View netWorthLayout;            //!< reference to included layout
    public TextView netWorthTitle;         //!< reference to title text of control
    public TextView  netWorthValue;        //!< reference to estimated value text field of control
    public TextView  netWorthPayable;      //!< reference to payable text field of control
    
    //==================================================================================================================
    // functions

    public BusinessZakatForm2(Activity act, View lay, TextView total, BusinessZakatResult res, boolean restore)
    {
        activity = act;
        view = lay;
        totalView = total;
        result = res == null ? new BusinessZakatResult() : res;
        restoreState = restore;

        // Without an activity no view is looked up, so every control field stays null and the null
        // checks in the other methods skip their work.
        if (activity != null)
        {
            result = new BusinessZakatResult();
            if (view != null)
            {
                headingLayout = view.findViewById(R.id.headingLayout);
                if (headingLayout != null)
                {
                    headingLabel = (TextView) headingLayout.findViewById(R.id.lblHeading);
                    if (headingLabel != null)
                        JsonHelper.setLabel(activity, R.string.zakat_on_share_in_partnership_firms, headingLabel);
                    
                    clearButton = (Button) headingLayout.findViewById(R.id.btnClear);
                    if (clearButton != null)
                        clearButton.setOnClickListener(new PartnershipClearListener(this));
                }

                // All five rows reuse the same child ids, so each lookup is made inside its own
                // row container; a search from the whole view could not tell the rows apart.
                capitalLayout = view.findViewById(R.id.layoutControl1);
                if (capitalLayout != null)
                {
                    capitalTitle = (TextView) capitalLayout.findViewById(R.id.lblTitle);
                    if (capitalTitle != null)
                        JsonHelper.setLabel(activity, R.string.capital_balance_from_last_balance_sheet, capitalTitle);
                    
                    capitalInput = (EditText) capitalLayout.findViewById(R.id.txtEstimatedValue);
                    capitalPayable = (TextView) capitalLayout.findViewById(R.id.lblZakatPayable);
                }

                loansLayout = view.findViewById(R.id.layoutControl2);
                if (loansLayout != null)
                {
                    loansTitle = (TextView) loansLayout.findViewById(R.id.lblTitle);
                    if (loansTitle != null)
                        JsonHelper.setLabel(activity, R.string.loans_advanced_by_firm, loansTitle);
                    
                    loansInput = (EditText) loansLayout.findViewById(R.id.txtEstimatedValue);
                    loansPayable = (TextView) loansLayout.findViewById(R.id.lblZakatPayable);
                }

                withdrawalsLayout = view.findViewById(R.id.layoutControl3);
                if (withdrawalsLayout != null)
                {
                    withdrawalsTitle = (TextView) withdrawalsLayout.findViewById(R.id.lblTitle);
                    if (withdrawalsTitle != null)
                        JsonHelper.setLabel(activity, R.string.less_withdrawals_during_current_year, withdrawalsTitle);
                    
                    withdrawalsInput = (EditText) withdrawalsLayout.findViewById(R.id.txtEstimatedValue);
                    withdrawalsPayable = (TextView) withdrawalsLayout.findViewById(R.id.lblZakatPayable);
                }

                profitLayout = view.findViewById(R.id.layoutControl4);
                if (profitLayout != null)
                {
                    profitTitle = (TextView) profitLayout.findViewById(R.id.lblTitle);
                    if (profitTitle != null)
                        JsonHelper.setLabel(activity, R.string.accumulated_profit, profitTitle);
                    
                    profitInput = (EditText) profitLayout.findViewById(R.id.txtEstimatedValue);
                    profitPayable = (TextView) profitLayout.findViewById(R.id.lblZakatPayable);
                }

                netWorthLayout = view.findViewById(R.id.layoutControl5);
                if (netWorthLayout != null)
                {
                    netWorthTitle = (TextView) netWorthLayout.findViewById(R.id.lblTitle);
                    if (netWorthTitle != null)
                        JsonHelper.setLabel(activity, R.string.net_total_worth_calculated, netWorthTitle);
                    
                    // The net-worth row has a label instead of an input, because its amount is
                    // computed from the other four rows, not typed.
                    netWorthValue = (TextView) netWorthLayout.findViewById(R.id.lblEstimatedValue);
                    netWorthPayable = (TextView) netWorthLayout.findViewById(R.id.lblZakatPayable);
                }
            }
        }

        // result ends as the caller's object, or a new empty one when null was passed; the restore
        // below reads from it.
        if (res == null) 
            res = new BusinessZakatResult();
        result = res;
        // Restoring runs before any watcher from attachWatchers can exist, since that method is
        // only callable on the finished object, so refilling the inputs does not trigger its
        // recomputation. A saved amount of 0 or less comes back as an empty input, not as 0.
        if (restoreState)
        {
            // Each row is restored only when its input, its payable label and its saved entry all
            // exist; a missing entry leaves the row as laid out.
            ValueEntry capitalEntry = result.capital;
            if (capitalInput != null && capitalPayable != null && capitalEntry != null)
            {
                JsonHelper.fillInput(
                    JsonHelper.newBuilder(""),
                    capitalEntry.estimatedValue > 0.00 ? capitalEntry.estimatedValue : "",
                    capitalInput
                );
                JsonHelper.setValue(JsonHelper.newBuilder(""), capitalEntry.zakatPayable, capitalPayable);
            }

            ValueEntry loansEntry = result.loans;
            if (loansInput != null && loansPayable != null && loansEntry != null)
            {
                JsonHelper.fillInput(
                    JsonHelper.newBuilder(""),
                    loansEntry.estimatedValue > 0.00 ? loansEntry.estimatedValue : "",
                    loansInput
                );
                JsonHelper.setValue(JsonHelper.newBuilder(""), loansEntry.zakatPayable, loansPayable);
            }

            ValueEntry withdrawalsEntry = result.withdrawals;
            if (withdrawalsInput != null && withdrawalsPayable != null && withdrawalsEntry != null)
            {
                JsonHelper.fillInput(
                    JsonHelper.newBuilder(""),
                    withdrawalsEntry.estimatedValue > 0.00 ? withdrawalsEntry.estimatedValue : "",
                    withdrawalsInput
                );
                JsonHelper.setValue(JsonHelper.newBuilder(""), withdrawalsEntry.zakatPayable, withdrawalsPayable);
            }

            ValueEntry profitEntry = result.profit;
            if (profitInput != null && profitPayable != null && profitEntry != null)
            {
                JsonHelper.fillInput(
                    JsonHelper.newBuilder(""),
                    profitEntry.estimatedValue > 0.00 ? profitEntry.estimatedValue : "",
                    profitInput
                );
                JsonHelper.setValue(JsonHelper.newBuilder(""), profitEntry.zakatPayable, profitPayable);
            }

            ValueEntry netWorthEntry = result.netWorth;
            // The net-worth amount goes into a plain label, so its text is set directly instead of
            // through fillInput; 0 or less again shows as empty.
            if (netWorthValue != null && netWorthPayable != null && netWorthEntry != null)
            {
                netWorthValue.setText(
                    JsonHelper.newBuilder("")
                        .append(netWorthEntry.estimatedValue > 0.00 ? netWorthEntry.estimatedValue : "")
                        .toString()
                );
                JsonHelper.setValue(JsonHelper.newBuilder(""), netWorthEntry.zakatPayable, netWorthPayable);
            }
        }        
    }
    
    /**
     * Adds the capital, loans and profit zakat, subtracts the withdrawals zakat, shows the result as
     * the net-worth zakat and stores it in result.zakatPayable. It needs totalView and all five
     * payable labels; without them the total is 0.00.
     */
    public final double computeTotal()
    {
        double total = 0.00;
        
        if (totalView != null)
        {
            if (
                capitalPayable != null
                && loansPayable != null
                && withdrawalsPayable != null
                && profitPayable != null
                && netWorthPayable != null
            ) {
                // An empty label counts as 0.00. Any other text must parse as a double, or
                // parseDouble throws NumberFormatException. Example: 25 + 5 - 2.5 + 10 = 37.5.
                total += Double.parseDouble(capitalPayable.getText().toString().isEmpty() ? "0.00" : capitalPayable.getText().toString());
                total += Double.parseDouble(loansPayable.getText().toString().isEmpty() ? "0.00" : loansPayable.getText().toString());
                total -= Double.parseDouble(withdrawalsPayable.getText().toString().isEmpty() ? "0.00" : withdrawalsPayable.getText().toString());
                total += Double.parseDouble(profitPayable.getText().toString().isEmpty() ? "0.00" : profitPayable.getText().toString());
                
                // The net-worth payable shows this same sum. When the row payables come from the
                // watchers, each is 2.5% of its input, so the sum equals 2.5% of the net worth up
                // to rounding: 250 + 50 - 25 + 75 = 350 = 0.025 × 14000.
                JsonHelper.setValue("", total, netWorthPayable);
                
                JsonHelper.setValue("", total, totalView);
            }
        }
        
        // result is updated even when the labels are missing, in which case 0.00 is stored.
        if (result != null)
            result.zakatPayable = total;

        return total;        
    }
    
    /**
     * Call once after construction: each call adds another listener per input, so a second call
     * makes every edit run the update twice. The net-worth row gets no watcher because the four
     * input watchers keep it current.
     */
    public void attachWatchers()
    {
        attachWatcher(capitalInput, capitalPayable);
        attachWatcher(loansInput, loansPayable);
        attachWatcher(withdrawalsInput, withdrawalsPayable);
        attachWatcher(profitInput, profitPayable);
    }
    
    /**
     * The listener keeps no copy of row values; on each change it rereads every input and label,
     * so rows edited in any order stay consistent.
     */
    public final void attachWatcher(
        final EditText input,
        final TextView payable
    ) {
        if (input != null && payable != null)
        {
            input.addTextChangedListener(
                new TextWatcher()
                {
                  @Override
                  public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {}

                  // Steps run in a fixed order: the row payable is set first, because computeTotal
                  // parses the payable labels, and the saved entries are built last, because they
                  // read back the labels the earlier steps wrote.
                  @Override
                  public void onTextChanged(CharSequence s, int i, int i2, int i3)
                  {
                      // Example: typing 1000 shows 25.0. Text that is not a double yet, such as a
                      // lone "." or "-", counts as 0.
                      if (s != null && !s.toString().isEmpty())
                      {
                          double val = JsonHelper.parseInput(s.toString());
                          // The payable is 2.5% of the amount, written in the default double
                          // format, which computeTotal can parse back.
                          payable.setText(JsonHelper.newBuilder("").append(val * 0.025).toString());
                      }
                      else
                          payable.setText(activity.getResources().getString(R.string.zero));
                      // update w.r.t. net
                      double net = 0.00;
                      // Net worth is capital + loans - withdrawals + profit as typed, with blank
                      // inputs counting as 0. Example: 10000 + 2000 - 1000 + 3000 = 14000. If any
                      // of these views is missing, the net-worth label keeps its old text.
                      if (
                          capitalInput != null
                          && loansInput != null
                          && withdrawalsInput != null
                          && profitInput != null
                          && netWorthValue != null
                      ) {
                          net += JsonHelper.parseInput(!JsonHelper.isBlank(capitalInput) ? capitalInput.getText().toString() : "0.00");
                          net += JsonHelper.parseInput(!JsonHelper.isBlank(loansInput) ? loansInput.getText().toString() : "0.00");
                          net -= JsonHelper.parseInput(!JsonHelper.isBlank(withdrawalsInput) ? withdrawalsInput.getText().toString() : "0.00");
                          net += JsonHelper.parseInput(!JsonHelper.isBlank(profitInput) ? profitInput.getText().toString() : "0.00");
                          // save net worth to screen
                          JsonHelper.setValue("", net, netWorthValue);
                      }
                      // compute total
                      computeTotal();
                      // save input and result 
                      if (result != null && input != null && payable != null)
                      {
                          // The amount is reread from the input rather than taken from s, and a
                          // blank input is saved as 0.
                          double inputAmount = JsonHelper.parseInput(input.getText() != null && !JsonHelper.isBlank(input) ? input.getText().toString() : "0.00");
                          // The zakat is read back from the label just set, so the saved entry
                          // matches what the screen shows.
                          double zakatAmount = JsonHelper.readValue(payable);
                          ValueEntry jo = new ValueEntry();
                          jo.estimatedValue = inputAmount;
                          jo.zakatPayable = zakatAmount;
                          
                          // The input is matched by identity to choose the field; a new ValueEntry
                          // replaces the old one on each change, and an input matching none of the
                          // four is not stored.
                          if (input.equals(capitalInput))
                              result.capital = jo;
                          else
                              if (input.equals(loansInput))
                                  result.loans = jo;
                              else
                                  if (input.equals(withdrawalsInput))
                                      result.withdrawals = jo;
                                  else
                                      if (input.equals(profitInput))
                                          result.profit = jo;

                          // The net-worth entry is rebuilt from the labels after computeTotal has
                          // updated netWorthPayable, so it holds the newest net worth and its
                          // zakat.
                          inputAmount = JsonHelper.readValue(netWorthValue);
                          zakatAmount = JsonHelper.readValue(netWorthPayable);
                          jo = new ValueEntry();
                          jo.estimatedValue = inputAmount;
                          jo.zakatPayable = zakatAmount;
                          
                          result.netWorth = jo;
                      }
                  }

                  @Override
                  public void afterTextChanged(Editable s) {}
                }
            );
        }        
    }
    
    /**
     * result is replaced before the inputs are cleared, so if watchers are attached, clearing a
     * non-empty input runs its watcher and writes an entry into the new object rather than the old
     * one.
     */
    public void reset()
    {
        result = new BusinessZakatResult();

        if (capitalInput != null)
            capitalInput.setText("");
        
        if (loansInput != null)
            loansInput.setText("");

        if (withdrawalsInput != null)
            withdrawalsInput.setText("");
        
        if (profitInput != null)
            profitInput.setText("");
        
        // Payables and the net-worth value are also set from the zero string resource directly,
        // which covers the case where no watcher is attached.
        if (capitalPayable != null)
            JsonHelper.setLabel(activity, R.string.zero, capitalPayable);
        
        if (loansPayable != null)
            JsonHelper.setLabel(activity, R.string.zero, loansPayable);
        
        if (withdrawalsPayable != null)
            JsonHelper.setLabel(activity, R.string.zero, withdrawalsPayable);
        
        if (profitPayable != null)
            JsonHelper.setLabel(activity, R.string.zero, profitPayable);
        
        if (netWorthPayable != null)
            JsonHelper.setLabel(activity, R.string.zero, netWorthPayable);

        if (netWorthValue != null)
            JsonHelper.setLabel(activity, R.string.zero, netWorthValue);
        
        // The total is recomputed last, after every label has been reset.
        computeTotal();
    }
}
