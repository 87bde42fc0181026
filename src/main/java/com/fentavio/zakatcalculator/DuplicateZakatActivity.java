package com.fentavio.zakatcalculator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.zakat.ClearAllDuplicateListener;
import app.zakat.DismissAndFinishDuplicateListener;
import app.zakat.NoOpDuplicateClickListener;
import app.zakat.PreferenceActivityBase;
import app.zakat.SaveDuplicateZakatClickListener;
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
import c.b.b.c.u.AppUtils;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Shows the zakat record stored under duplicateYear and saves a copy under selectedYear. A stored
 * record is a string of '^'-separated JSON segments, and each segment's position decides its type.
 * onCreate, saveDuplicateZakat and MainActivity.onResume must all use the same positions.
 */
public class DuplicateZakatActivity extends PreferenceActivityBase
{
	public String selectedYear;
	public String duplicateYear;
	public String notes;

	public Spinner yearSpinner;
	public View goldLayout;
    public View preciousStonesLayout;
    public View silverLayout;
    public View cashInHandBankLayout;
    public View fundsInvestmentsLayout;
    public View landPropertyLayout;
    public View businessLayout;
    public View sharedPartnershipFirmsLayout;
    public View agricultureProduceLayout;
    public View animalFarmingLayout;
    public View generalLiabilitiesLayout;
    public Button clearAllButton;
    public Button addToCalendarButton;
    public Button saveButton;
    public TextView totalZakatPayableLabel;

    public GoldCalculator goldCalculator = null;
    public PreciousStonesForm preciousStonesForm = null;
    public SilverForm silverForm = null;
    public CashZakatForm cashForm = null;
    public AssetSection assetSection = null;
    public LandCalculator landCalculator = null;
    public BusinessZakatForm businessZakatForm = null;
    public BusinessZakatForm2 businessZakatForm2 = null;
    public ProduceForm produceForm = null;
    public AnimalForm animalForm = null;
    public LiabilitiesPanel liabilitiesPanel = null;

    /** The sections parsed from the record being duplicated; absent segments stay null. */
    public Liabilities liabilitiesData = null; /// @see Liabilities used for Liabilities Sections
    public PreciousStonesData preciousStonesData = null;
    public BusinessData businessData = null; /// @see BusinessData used for business section
    public SilverData silverData = null;
    public AgricultureData agricultureData = null; /// @see AgricultureData used for agriculture section
    public AnimalFarmingData animalFarmingData = null; /// @see AnimalFarmingData used for Animal farming section
    public FundsData fundsData = null; /// @see  FundsData used for funds section
    public GoldData goldData = null;
    public LandData landData = null;
    public CashData cashInHandData = null;
    public BusinessZakatResult sharedFirmsData = null;
    
    @Override
    public void onLoaded(Object key, Object data, Object extras)
	{
		
	}
	
    @Override
	public void onError(Object key, Object data, Object extras)
	{
		
	}

    /**
     * Reads the two years and the notes from the intent, selects selectedYear in the spinner, then
     * loads duplicateYear's stored record into the forms. Any early exit leaves the buttons
     * without listeners and every form null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_zakat);
        
        Intent dataIntent = getIntent();
        
        if (dataIntent != null)
        {
        	Bundle bundle = dataIntent.getExtras();
        	
        	// Without extras, selectedYear stays null, so no spinner item matches below and
        	// nothing is loaded.
        	if (bundle != null)
        	{
        		selectedYear = bundle.getString("KEY_SELECTED_YEAR");
        		duplicateYear = bundle.getString("KEY_DUPLICATE_YEAR");
        		notes = bundle.getString("KEY_NOTES");
        	}
        }
        
        clearAllButton = (Button) findViewById(R.id.btnClearAll);
        addToCalendarButton = (Button) findViewById(R.id.btnAddToCalendar);
        saveButton = (Button) findViewById(R.id.btnSave); 
        totalZakatPayableLabel = (TextView) findViewById(R.id.lblTotalZakatPayable);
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
        
        if (yearSpinner != null)
        {
        	List<String> years = AppUtils.selectableYears(Calendar.getInstance());
        	years.add(0, ""); // add the empty year as first item in the year spinner
        	
        	ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.list_item_year, years); 
        	yearSpinner.setAdapter(yearAdapter);
        	
        	if (years.size() > 0)
        	{
        		for (int i = 0; i < years.size(); i++)
        		{
        			String itemYear = years.get(i);
        			
        			// The blank first entry is skipped, and equalsIgnoreCase returns false for a
        			// null selectedYear, so only a real year can start loading.
        			if (itemYear != null && !itemYear.isEmpty())
        			{
        				if (itemYear.equalsIgnoreCase(selectedYear))
        				{
        					yearSpinner.setSelection(i); // set the selected year in the spinner
        					
        					// now fetch all assets from persistence using the duplicate year's persisted data
        					
        					if (preferences == null)
        					{
        						preferences = new c.d.a_2(this);
        					}
        					
        					// The duplicate key must be given and must exist in preferences.
        					// Otherwise the spinner shows the year but no form is built.
        					if (duplicateYear == null || duplicateYear.isEmpty() || !preferences.contains(duplicateYear))
        					{
        						return; // got nothing, exit
        					}
        					
        					String duplicateZakatAssets = preferences.getString(duplicateYear, "");
        					
        					if (duplicateZakatAssets == null || duplicateZakatAssets.isEmpty())
        					{
        						return; // got nothing, exit
        					}
        					
        					// Segments are read by position. StringTokenizer drops empty tokens,
        					// so a missing segment would shift every later one down by one. For
        					// this reason saveDuplicateZakat writes a space for empty notes.
        					StringTokenizer tokenizer = new StringTokenizer(duplicateZakatAssets, "^");
        					
        					if (tokenizer.countTokens()  > 0)
        					{
        						int tokenCount = tokenizer.countTokens();
        						String jsonAsset = "";
        						
        						for (int j = 0; j < tokenCount; j++)
        						{
        							jsonAsset = tokenizer.nextToken();
        							
        							if (jsonAsset != null && !jsonAsset.isEmpty())
        							{
        								// Positions follow saveDuplicateZakat. Segment 2 holds the
        								// notes and is not read here, because notes come from the
        								// intent extra.
        								switch(j)
        								{
        									case 0:
        										animalFarmingData = JsonHelper.fromJson(jsonAsset, AnimalFarmingData.class);
        										break;
        									case 1:
        										liabilitiesData = JsonHelper.fromJson(jsonAsset, Liabilities.class);
        										break;
        									case 3:
        										agricultureData = JsonHelper.fromJson(jsonAsset, AgricultureData.class);
        										break;
        									case 4:
        										cashInHandData = JsonHelper.fromJson(jsonAsset, CashData.class);
        										break;
        									case 5:
        										preciousStonesData = JsonHelper.fromJson(jsonAsset, PreciousStonesData.class);
        										break;
        									case 6:
        										goldData = JsonHelper.fromJson(jsonAsset, GoldData.class);
        										break;
        									case 7:
        										sharedFirmsData = JsonHelper.fromJson(jsonAsset, BusinessZakatResult.class);
        										break;
        									case 8:
        										fundsData = JsonHelper.fromJson(jsonAsset, FundsData.class);
        										break;
        									case 9:
        										businessData = JsonHelper.fromJson(jsonAsset, BusinessData.class);
        										break;
        									case 10:
        										landData = JsonHelper.fromJson(jsonAsset, LandData.class);
        										break;
        									case 11:
        										silverData = JsonHelper.fromJson(jsonAsset, SilverData.class);
        										break;
        								}
        							}
        						}
        						
        						// Absent segments add 0.0. For example, segments 1 and 6 holding
        						// zakatPayable 12.5 and 30.0 give 42.5.
        						double totalZakat = ((liabilitiesData == null) ? 0.0 : liabilitiesData.zakatPayable) +
        											((preciousStonesData == null)? 0.0 : preciousStonesData.zakatPayable) +
        											((businessData == null)? 0.0 : businessData.zakatPayable) +
        											((silverData == null)? 0.0 : silverData.zakatPayable) +
        											((agricultureData == null)? 0.0 : agricultureData.zakatPayable) +
        											((animalFarmingData == null) ? 0.0 : animalFarmingData.zakatPayable) +
        											((fundsData == null) ? 0.0 : fundsData.zakatPayable) +
        											((goldData == null) ? 0.0 : goldData.zakatPayable) +
        											((landData == null) ? 0.0 : landData.zakatPayable) +
        											((cashInHandData == null) ? 0.0 : cashInHandData.zakatPayable) +
        											((sharedFirmsData == null)? 0.0 : sharedFirmsData.zakatPayable);
        						
        						// now set the calculated value to the total zakat textview
        						
        						JsonHelper.setValue("", totalZakat, totalZakatPayableLabel);
        						
        						if (clearAllButton != null)
        						{
        							clearAllButton.setOnClickListener(new ClearAllDuplicateListener(this));
        						}
        						
        						if (addToCalendarButton != null)
        						{
                            		addToCalendarButton.setOnClickListener(new NoOpDuplicateClickListener(this));
        						}
        						
        						if (saveButton != null)
        						{
        							saveButton.setOnClickListener(new SaveDuplicateZakatClickListener(this));
        						}
        						
        						// Locked because saveDuplicateZakat stores under the spinner's
        						// current item, which keeps the save key equal to selectedYear.
        						if (yearSpinner != null)
        						{
            	                    yearSpinner.setEnabled(false); // disable the year spinner
        						}
        						
        						// now initialize all assets layout
        						
        					    goldCalculator = new GoldCalculator(this, goldLayout, totalZakatPayableLabel, goldData, true);
        					    // Each form receives the object parsed for its layout. An object
        					    // stays null when its segment was absent or empty.
        					    goldCalculator.addListeners(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    preciousStonesForm = new PreciousStonesForm(this, preciousStonesLayout, totalZakatPayableLabel, preciousStonesData, true);
        					    preciousStonesForm.attachWatcher(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    silverForm = new SilverForm(this, silverLayout, totalZakatPayableLabel, silverData, true);
        					    silverForm.bindInputs(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    cashForm = new CashZakatForm(this, cashInHandBankLayout, totalZakatPayableLabel, cashInHandData, true);
        					    cashForm.attachWatchers(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    assetSection = new AssetSection(this, fundsInvestmentsLayout, totalZakatPayableLabel, fundsData, true);
        					    assetSection.bindInputs(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    landCalculator = new LandCalculator(this, landPropertyLayout, totalZakatPayableLabel, landData,true);
        					    landCalculator.addListeners(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    businessZakatForm = new BusinessZakatForm(this, businessLayout, totalZakatPayableLabel, businessData, true);
        					    businessZakatForm.attachWatchers(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    businessZakatForm2 = new BusinessZakatForm2(this, sharedPartnershipFirmsLayout, totalZakatPayableLabel, sharedFirmsData, true);
        					    businessZakatForm2.attachWatchers(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    produceForm = new ProduceForm(this, agricultureProduceLayout, totalZakatPayableLabel, agricultureData, true);
        					    produceForm.bindInputs(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    animalForm = new AnimalForm(this, animalFarmingLayout, totalZakatPayableLabel, animalFarmingData, true);
        					    animalForm.bindInputs(); // watch the inputs, so edits recompute the zakat payable amounts
        					    
        					    liabilitiesPanel = new LiabilitiesPanel(this, generalLiabilitiesLayout, totalZakatPayableLabel, liabilitiesData, true);
        					    liabilitiesPanel.attachWatchers(); // watch the inputs, so edits recompute the zakat payable amounts
        					}
        					
        					// Stops at the first matching year, so no later spinner item is
        					// examined.
        					break;
        				}
        			}
        		}
        	}
        }        
    }
    
	/**
	 * Asks whether to save before leaving. Yes saves only when the spinner holds a real year, not
	 * the blank first item or the select_zakat_year text, and the success dialog finishes; with no
	 * source record it finishes at once. No finishes without saving.
	 */
	@Override
	public void onBackPressed()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this,  AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		
		alertDialog.setMessage(getResources().getString(R.string.do_want_to_save_your_changes))
		  .setTitle(getResources().getString(R.string.app_name))
		  .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
		  {
		           public void onClick(DialogInterface dialog, int id)
		           {
		              // User clicked OK button
		        	  dialog.dismiss();
		        	  String selectedYear = yearSpinner.getSelectedItem().toString();
		        	  
		        	  if (selectedYear != null && !selectedYear.isEmpty() && !selectedYear.equalsIgnoreCase(getResources().getString(R.string.select_zakat_year)))
		        	  {
		        		  // if the selected year is specified
		        		  
		        		  // go ahead and save the duplicate zakat; without a source record no form
		        		  // was built, so there is nothing to save
		        		  
		        		  if (goldCalculator == null)
		        		  {
		        			  finish();
		        		  }
		        		  else
		        		  {
		        			  saveDuplicateZakat(DuplicateZakatActivity.this);
		        		  }
		        	  }
		        	  else 
		        	  {
		        		  // if the selected year is not specified
		        		  // then inform the user he should select year before saving the data
		        		  
		        		  AlertDialog.Builder alertDialog = new AlertDialog.Builder(DuplicateZakatActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		        		  
		        		  alertDialog.setMessage(getResources().getString(R.string.select_zakat_year_error_message))
		        		    .setTitle(getResources().getString(R.string.app_name))
		        		    .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
		        		    {
		        		             public void onClick(DialogInterface dialog, int id)
		        		             {
		        		                // User clicked OK button
		        		    	        dialog.dismiss();
		        		    	        
		        		    	        finish(); // close this window to go back in the MainActivity
		        		             }
		        		    });
		        		  
		        		    AlertDialog alert = alertDialog.create();
		        		    
		        		    if (alert != null && !alert.isShowing())
		        		    {
		        		        alert.show();
		        		    }
		        	  }
		           }
		  })
		  .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener()
		  {
			  public void onClick(DialogInterface dialog, int id)
			  {
				  dialog.dismiss(); // dismiss this dialog window
				  finish(); // close this window to go back in the MainActivity
			  }
		  });
		   
		  AlertDialog alert = alertDialog.create();
		    
		  if (alert != null && !alert.isShowing())
		  {
		    alert.show();
		  } 
	}
	
	/**
	 * Serialises every form into one '^'-joined record and stores it under the spinner's selected
	 * year, replacing any record already there. It requires all eleven forms to exist, meaning
	 * onCreate reached the forms' set-up steps, and notes to be non-null.
	 */
	public static void saveDuplicateZakat(DuplicateZakatActivity activity)
	{
		if (activity.preferences == null)
		{
			activity.preferences = new c.d.a_2(activity);
		}
		
		String jsonProduce = new Gson().toJson(activity.produceForm.model);
		String jsonAnimal = new Gson().toJson(activity.animalForm.model);
		String jsonBusiness = new Gson().toJson(activity.businessZakatForm.data);
		String jsonCash = new Gson().toJson(activity.cashForm.data);
		String jsonLiabilities = new Gson().toJson(activity.liabilitiesPanel.liabilities);
		String jsonGold = new Gson().toJson(activity.goldCalculator.valuation);
		String jsonPreciousStones = new Gson().toJson(activity.landCalculator.valuation);
		String jsonFunds = new Gson().toJson(activity.assetSection.values);
		String jsonBusiness2 = new Gson().toJson(activity.businessZakatForm2.result);
		String jsonPreciousStones2 = new Gson().toJson(activity.preciousStonesForm.result);
		String jsonSilver = new Gson().toJson(activity.silverForm.model);
		
		// Empty notes become a single space. StringTokenizer skips empty tokens, so an empty
		// segment 2 would move produce into slot 2 and shift every later segment. No segment may
		// contain '^'.
		StringBuilder zakatBuilder = new StringBuilder();
		
		// This order is the storage format: 0 animal, 1 liabilities, 2 notes, 3 produce, 4 cash, 5
		// precious stones form, 6 gold, 7 business form 2, 8 funds, 9 business, 10 precious stones
		// calculator, 11 silver. Reordering breaks how every stored record is read.
		zakatBuilder.append(jsonAnimal).append("^")
		            .append(jsonLiabilities).append("^")
		            .append((activity.notes.isEmpty()) ?  " " : activity.notes).append("^")
		            .append(jsonProduce).append("^")
		            .append(jsonCash).append("^")
		            .append(jsonPreciousStones2).append("^")
		            .append(jsonGold).append("^")
		            .append(jsonBusiness2).append("^")
		            .append(jsonFunds).append("^")
		            .append(jsonBusiness).append("^")
		            .append(jsonPreciousStones).append("^")
		            .append(jsonSilver);
		
		// Spinner items come from the same year list that MainActivity scans, so the saved record
		// appears there on its next resume.
		String selectedYear = activity.yearSpinner.getSelectedItem().toString();
		
		activity.preferencesEditor.putString(selectedYear, zakatBuilder.toString());
		
		// The success dialog appears only when commit reports true. A failed write shows no
		// message.
		if (activity.preferencesEditor.commit())
		{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			
			alertDialog.setMessage(activity.getResources().getString(R.string.save_successful_message))
			  .setTitle(activity.getResources().getString(R.string.app_name))
			  .setPositiveButton(activity.getResources().getString(R.string.ok), new DismissAndFinishDuplicateListener(activity));
			   
			  AlertDialog alert = alertDialog.create();
			    
			  if (alert != null && !alert.isShowing())
			  {
			    alert.show();
			  }
		}
	}
}
