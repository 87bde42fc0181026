/*
 * Binds a list of ZakatItem records to card rows that show a total, a payment status, the year,
 * month, summary and Islamic date, with update, duplicate and delete buttons. getView inflates a
 * row once and caches its child views in a ViewHolder kept as the view's tag. It rebinds every
 * field on each call, so a recycled row is reset before the per-item colours are applied. The
 * status and paid lines come from the item's totalAmount and paidAmount strings through
 * AppUtils.remainingAmount. The three buttons share the prefs store and act only when it holds a
 * key for the item's year; a confirmed delete removes that key and restarts the host activity.
 */
package app.zakat.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.zakat.dialog.ZakatYearDialog;
import app.zakat.model.ZakatItem;

import c.b.b.b.a.j;
import c.b.b.c.u.AppUtils;
import c.d.a_2;

import com.fentavio.zakatcalculator.R;

import java.text.DecimalFormat;
import java.util.List;

public class ZakatListAdapter extends BaseAdapter {
    /**
     * Supplies the inflater, resources, colours and dialog context, and is the activity that a
     * confirmed delete restarts.
     */
    public Activity activity;
    public List<ZakatItem> items;
    /**
     * Only handed on to each ZakatYearDialog; the adapter never reads it.
     */
    public j interstitialAd;
    /**
     * May be null until the first button click creates it.
     */
    public a_2 prefs;
    /**
     * Read only by the confirmed delete, which removes a year's key through it.
     */
    public a_2.b_2 prefsEditor;

    public ZakatListAdapter(Activity activity, List<ZakatItem> zakatItems, j interstitialAd, a_2 preferenceStore) {
        this.activity = activity;
        // The given list is stored as is, so getCount and getView read it directly.
        this.items = zakatItems;
        this.interstitialAd = interstitialAd;
        this.prefs = preferenceStore;

        // Without a store, the delete click creates both the store and prefsEditor.
        if (this.prefs != null){
            this.prefsEditor = preferenceStore.edit();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Any position outside the list's range makes List.get throw IndexOutOfBoundsException.
        if (items == null)
            return null;
        else
            return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;


        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflating with a null parent means the row root's own layout params from the XML are
            // not applied.
            view = inflater.inflate(R.layout.list_item_zakat_white, null);
            viewHolder = new ViewHolder();

            viewHolder.layoutYear = (RelativeLayout) view.findViewById(R.id.layoutYear);
            viewHolder.separatorLine = view.findViewById(R.id.separatorLine);
            viewHolder.layoutMain = (CardView) view.findViewById(R.id.layoutMain);
            viewHolder.layoutStatus = (LinearLayout) view.findViewById(R.id.layoutStatus);
            viewHolder.lblTotalAmount = (TextView) view.findViewById(R.id.lblTotalAmount);
            viewHolder.lblDueAmount = (TextView) view.findViewById(R.id.lblDueAmount);
            viewHolder.lblYear = (TextView) view.findViewById(R.id.lblYear);
            viewHolder.lblMonth = (TextView) view.findViewById(R.id.lblMonth);
            viewHolder.lblRemainingAmount = (TextView) view.findViewById(R.id.lblRemainingAmount);
            viewHolder.lblSummary = (TextView) view.findViewById(R.id.lblSummary);
            viewHolder.lblIslamicDate = (TextView) view.findViewById(R.id.lblIslamicDate);
            viewHolder.btnUpdateZakat = (Button) view.findViewById(R.id.btnUpdateZakat);
            viewHolder.btnDuplicateZakat = (Button) view.findViewById(R.id.btnDuplicateZakat);
            viewHolder.btnDeleteZakat = (Button) view.findViewById(R.id.btnDeleteZakat);

            // Keeping the holder as the tag lets a recycled row skip every findViewById lookup.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // An empty list or a null item returns the row unbound, with whatever it last showed.
        if (items == null || items.size() <= 0)
            return view;
        ZakatItem item = items.get(position);
        if (item == null)
            return view;

        // Set to true only in the branch where an amount is still owed, and then used to darken
        // the later labels.
        Boolean isPaid = false;

        // The status block runs only when all four views it restyles exist in the layout.
        if (viewHolder.layoutStatus != null && viewHolder.separatorLine != null && viewHolder.layoutYear != null && viewHolder.lblDueAmount != null){
            String totalAmount = item.totalAmount;
            String paidAmount = item.paidAmount;

            String dueAmount = "";

            // A recycled row may still carry a due item's highlight, so the plain colours come first.
            viewHolder.separatorLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.darkGrey));
            viewHolder.layoutStatus.setBackground(null);
            viewHolder.layoutYear.setBackground(null);
            viewHolder.lblDueAmount.setTextColor(ContextCompat.getColor(activity, R.color.title));

            // Both strings must be non-empty and numeric, because Double.parseDouble throws on any
            // other text; a total of 0.99 or less leaves dueAmount empty, so the label is blank.
            if (paidAmount != null && !paidAmount.isEmpty() && totalAmount != null && !totalAmount.isEmpty()  && Double.parseDouble(totalAmount) > 0.99) {
                // This paid text, with its placeholder removed, is what stays when the remaining
                // amount is exactly "0".
                dueAmount = activity.getResources().getString(R.string.status_paid);
                dueAmount = dueAmount.replace("TAG_AMOUNT", "");
                String remainingAmount = AppUtils.remainingAmount(totalAmount, paidAmount);
                double amount = Double.parseDouble(totalAmount) - Double.parseDouble(paidAmount);
                // A result of "0" or one containing a minus sign counts as settled; any other
                // result means money is still owed.
                if (remainingAmount.equalsIgnoreCase("0") || remainingAmount.contains("-")) {
                    if (remainingAmount.contains("-")) {
                        dueAmount = activity.getResources().getString(R.string.status_extra_amount_paid);
                        // The placeholder becomes the remaining amount plus "/=", or nothing when
                        // the paid amount is the string "0".
                        dueAmount = dueAmount.replace("TAG_AMOUNT", paidAmount.equalsIgnoreCase("0") ? "" : remainingAmount + "/=");
                    }
                } else {
                    // Example: a total of 1000 with 400 paid gives an amount of 600, so the row
                    // turns light red and the label reads the due text with "600/=".
                    isPaid = true;
                    viewHolder.separatorLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_read));
                    viewHolder.layoutStatus.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_read));
                    viewHolder.layoutYear.setBackgroundColor(ContextCompat.getColor(activity, R.color.light_read));

                    dueAmount = activity.getResources().getString(R.string.status_due_amount);
                    // If the parsed difference is exactly 0 while the remaining string is not "0",
                    // the paid amount is shown instead, or nothing when it is "0".
                    String tagAmount = amount != 0 ? new StringBuilder().append(new DecimalFormat("##,##,##,###").format(amount)).append("/=").toString() : (paidAmount.equalsIgnoreCase("0") ? "" : new StringBuilder().append(AppUtils.formatAmount(paidAmount)).append("/=").toString());
                    dueAmount = dueAmount.replace("TAG_AMOUNT", tagAmount);
                    viewHolder.lblDueAmount.setTextColor(ContextCompat.getColor(activity, R.color.dark_read));
                }
            }
            viewHolder.lblDueAmount.setText(dueAmount);
        }

        // The total label is drawn only for a non-empty total, so a recycled row keeps its old
        // text when the total is missing.
        if (viewHolder.lblTotalAmount != null && item.totalAmount != null && !item.totalAmount.isEmpty()) {
            if (isPaid)
                viewHolder.lblTotalAmount.setTextColor(ContextCompat.getColor(activity, R.color.black));

            String text = activity.getResources().getString(R.string.zakat) + " " + AppUtils.formatAmount(item.totalAmount) + "/=";
            viewHolder.lblTotalAmount.setText(text);
        }

        if (viewHolder.lblYear != null && item.year != null && !item.year.isEmpty()) {
            if (isPaid)
                viewHolder.lblYear.setTextColor(ContextCompat.getColor(activity, R.color.black));
            else
                viewHolder.lblYear.setTextColor(ContextCompat.getColor(activity, R.color.title));

            viewHolder.lblYear.setText(item.year);
        }
        if (viewHolder.lblMonth != null && item.month != null && !item.month.isEmpty()) {
            if (isPaid)
                viewHolder.lblMonth.setTextColor(ContextCompat.getColor(activity, R.color.darkGrey));

            viewHolder.lblMonth.setText(item.month);
        }
        if (viewHolder.lblRemainingAmount != null){
            String totalAmount = item.totalAmount;
            String paidAmount = item.paidAmount;

            // Uses the same guard as the status block, so the same numeric precondition applies.
            if (totalAmount != null && !totalAmount.isEmpty() && Double.parseDouble(totalAmount) > 0.99 && paidAmount != null && !paidAmount.isEmpty()){
                String remainingAmount = AppUtils.remainingAmount(totalAmount, paidAmount);
                double amount = Double.parseDouble(totalAmount) - Double.parseDouble(paidAmount);
                // A remaining amount of exactly "0" shows the fully paid text.
                if (remainingAmount.equalsIgnoreCase("0")){
                    viewHolder.lblRemainingAmount.setVisibility(View.VISIBLE);
                    viewHolder.lblRemainingAmount.setText(activity.getResources().getString(R.string.status_full_paid));
                }
                else{
                    // Nothing paid yet: hide the paid-amount line
                    if (Double.parseDouble(totalAmount) == amount){
                        // Example: a total of 500 with 0 paid gives an amount of 500, which equals
                        // the total, so the line is hidden.
                        viewHolder.lblRemainingAmount.setVisibility(View.GONE);
                    }
                    else{
                        viewHolder.lblRemainingAmount.setVisibility(View.VISIBLE);
                        // Example: with 400 paid, the line reads the item's amountPrefix, a space,
                        // then the formatted 400 and "/= Paid".
                        viewHolder.lblRemainingAmount.setText(item.amountPrefix + " " + AppUtils.formatAmount(paidAmount) + "/= Paid");
                    }
                }
            }
            else{
                // Only the text is cleared; the visibility stays as the recycled row last set it.
                viewHolder.lblRemainingAmount.setText("");
            }
        }
        if (viewHolder.lblSummary != null && item.summary != null && !item.summary.isEmpty()) {
            viewHolder.lblSummary.setText(item.summary);
        }
        if (viewHolder.lblIslamicDate != null && item.islamicDate != null && !item.islamicDate.isEmpty()) {
            if (isPaid)
                viewHolder.lblIslamicDate.setTextColor(ContextCompat.getColor(activity, R.color.darkGrey));

            viewHolder.lblIslamicDate.setText(item.islamicDate);
        }

        // Listeners are replaced on every bind, so a recycled row always acts on the item it now
        // shows.
        if (viewHolder.btnUpdateZakat != null) {
            viewHolder.btnUpdateZakat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates the store on first use but not prefsEditor; only the delete click
                    // creates both.
                    if (prefs == null){
                        prefs = new a_2(activity);
                    }
                    // Rows whose year has no key in the store ignore the click.
                    if (prefs.contains(item.year)){
                        // Passes the item's paid amount and the flags true, false; the duplicate
                        // button instead passes an empty paid amount and false, true.
                        new ZakatYearDialog(activity, interstitialAd, prefs).showPrerequisiteDialog(item.year, item.summary, item.paidAmount, true, false);
                    }
                }
            });
        }

        if (viewHolder.btnDuplicateZakat != null) {
            viewHolder.btnDuplicateZakat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (prefs == null){
                        prefs = new a_2(activity);
                    }
                    if (prefs.contains(item.year)){
                        new ZakatYearDialog(activity, interstitialAd, prefs).showPrerequisiteDialog(item.year, item.summary, "", false, true);
                    }
                }
            });
        }

        if (viewHolder.btnDeleteZakat != null) {
            viewHolder.btnDeleteZakat.setOnClickListener(new DeleteClickListener(this, item));
        }
        return view;
    }

    /**
     * Holds the enclosing adapter and one item, so that each row deletes only its own year.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private final ZakatListAdapter adapter;
        private final ZakatItem item;

        DeleteClickListener(ZakatListAdapter adapter, ZakatItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (prefs == null){
                prefs = new a_2(activity);
                prefsEditor = prefs.edit();
            }
            // A year that has no key in the store does nothing and shows no dialog.
            if (prefs.contains(item.year)){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
                // The message text has its TAG_YEAR placeholder replaced with the item's year.
                builder.setMessage(activity.getResources().getString(R.string.do_want_to_remove).replace("TAG_YEAR", item.year))
                        .setTitle(activity.getResources().getString(R.string.app_name))
                        .setPositiveButton(activity.getResources().getString(R.string.yes), new ConfirmDeleteListener(this))
                        .setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertdialog = builder.create();
                // Shows the dialog only if it is not already on screen.
                if (alertdialog != null && !alertdialog.isShowing()) {
                    alertdialog.show();
                }
            }
        }
        /**
         * Runs on "yes" and reaches the adapter through the outer listener's adapter field, which
         * is the same adapter that created it.
         */
        private class ConfirmDeleteListener implements DialogInterface.OnClickListener{
            private final DeleteClickListener deleteListener;

            ConfirmDeleteListener(DeleteClickListener deleteListener) {
                this.deleteListener = deleteListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                a_2.b_2 editor = this.deleteListener.adapter.prefsEditor;
                editor.remove(item.year);
                // The dialog is dismissed only when commit returns true, but the restart below
                // runs either way.
                if (editor.commit()) {
                    editor.apply();
                    dialog.dismiss();
                }

                // Restart the activity without animation to refresh the list
                Activity hostActivity = this.deleteListener.adapter.activity;
                // Starting the activity's own intent and then finishing the current instance
                // rebuilds the list from the store; overridePendingTransition is called after
                // finish.
                Intent intent = hostActivity.getIntent();
                hostActivity.startActivity(intent);

                this.deleteListener.adapter.activity.finish();
                this.deleteListener.adapter.activity.overridePendingTransition(0, 0);
            }
        }
    }

    /**
     * Each field is null when the layout lacks the matching id, which is why getView checks every
     * view before using it.
     */
    public static class ViewHolder {
        public View separatorLine;
        public CardView layoutMain;
        public LinearLayout layoutStatus;
        public RelativeLayout layoutYear;
        public TextView lblDueAmount;
        public TextView lblTotalAmount;
        public TextView lblRemainingAmount;
        public TextView lblYear;
        public TextView lblMonth;
        public TextView lblSummary;
        public TextView lblIslamicDate;
        public Button btnUpdateZakat;
        public Button btnDuplicateZakat;
        public Button btnDeleteZakat;
    }
}
