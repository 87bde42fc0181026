/*
 * Rebuilds the list of yearly zakat records each time the screen resumes. For every selectable
 * year that has a stored preference value, it splits the '^'-joined string into positional
 * segments and parses each JSON segment into its model. It adds up the zakatPayable fields of all
 * parsed models into a total and wraps that, with the notes and paid segments, in a ZakatItem. A
 * ZakatListAdapter then shows these items. onCreate wires the menu and add buttons once, and
 * onLoaded can also swap in a list when a GetZakat load result arrives.
 */
package com.fentavio.zakatcalculator;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.zakat.AddZakatClickListener;
import app.zakat.MainMenuClickListener;
import app.zakat.PreferenceActivityBase;
import app.zakat.list.ZakatListAdapter;
import c.c.a.loaders.AssetJsonLoader;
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
import app.zakat.model.ZakatItem;
import c.b.b.b.a.j;
import c.b.b.c.u.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

public class MainActivity extends PreferenceActivityBase 
{
    public ImageButton optionMenuButton;
    public ImageView addZakatButton;
    public LinearLayout emptyListLayout;
    public ListView zakatListView;
    public j interstitialAd;
    /**
     * Replaced with a fresh list on every onResume; onLoaded sets an adapter from its own list and
     * leaves this field untouched.
     */
    public List<ZakatItem> zakatItems;
    
    @Override
    public void onLoaded(Object key, Object data, Object extras)
	{
		// Only GetZakat results replace the list, and other keys are ignored. A null list or a
		// missing ListView leaves the current adapter in place.
		if (key == AssetJsonLoader.AssetKey.GetZakat)
		{
			// The generic cast is unchecked at run time, so data must really hold ZakatItem
			// elements or the adapter fails when it reads them.
			List<ZakatItem> itemList = (List<ZakatItem>) data;
			
			if (itemList != null && zakatListView != null)
			{
		        ZakatListAdapter listAdapter = new ZakatListAdapter(this, itemList, interstitialAd, preferences); 
			    zakatListView.setAdapter(listAdapter);
			}
		}
	}
	
    @Override
	public void onError(Object key, Object data, Object extras)
	{
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Built once here and handed to every ZakatListAdapter; onResume always runs after
        // onCreate, so this field is set by then.
        interstitialAd = new j(this);
		interstitialAd.a(getResources().getString(R.string.ad_interstitial_id));
		
		AppUtils.requestAd(this, interstitialAd);
        
        optionMenuButton = (ImageButton) findViewById(R.id.btnOptionMenu);
        addZakatButton = (ImageView) findViewById(R.id.btnAddZakat);
        emptyListLayout = (LinearLayout) findViewById(R.id.emptyListLayout);
        zakatListView = (ListView) findViewById(R.id.lstZakat);
        
        if (optionMenuButton != null)
        {
        	optionMenuButton.setVisibility(View.VISIBLE);
        	optionMenuButton.setOnClickListener(new MainMenuClickListener(this));
        }
        
        if (addZakatButton != null)
        {
        	addZakatButton.setOnClickListener(new AddZakatClickListener(this));
        }
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	// Created lazily so that the lookups below always have a preferences object.
    	if (preferences == null)
		{
			preferences = new c.d.a_2(this);
		}
    	
    	// A new list each resume keeps records from piling up when the screen is shown again.
    	zakatItems = new ArrayList<ZakatItem>();
    	
	    // Only the years returned for the current calendar are looked up, so a record stored under
	    // any other key never appears in the list.
	    List<String> years = AppUtils.selectableYears(Calendar.getInstance());
	    
	    if (years != null && years.size() > 0)
	    {
	       for (String year : years)
	       {
	    	   if (preferences.contains(year))
	    	   {
	    		   String zakatItemString = preferences.getString(year, "");
	        		
	        		if (zakatItemString != null && !zakatItemString.isEmpty())
	        		{
	        			// StringTokenizer skips empty segments, so j counts non-empty tokens
	        			// rather than delimiter positions. A blank segment would shift every later
	        			// segment into the wrong case.
	        			StringTokenizer tokenizer = new StringTokenizer(zakatItemString, "^");
	        			
	        			if (tokenizer.countTokens()  > 0)
	        			{
	        				// Read once before the loop, because countTokens reports only the
	        				// tokens still left and shrinks as nextToken consumes them.
	        				int tokenCount = tokenizer.countTokens();
	        				
	        				String jsonAsset;
	            			String jsonZakatYear = "";
	            			String jsonNotes = "";
	            			
	        				Liabilities liabilitiesData = null; /// @see Liabilities used for Liabilities Sections
	        				PreciousStonesData preciousStonesData = null;
	        				BusinessData businessData = null; /// @see BusinessData used for business section
	        				SilverData silverData = null;
	        				AgricultureData agricultureData = null; /// @see AgricultureData used for agriculture section
	        				AnimalFarmingData animalFarmingData = null; /// @see AnimalFarmingData used for Animal farming section
	        				FundsData fundsData = null; /// @see  FundsData used for funds section
	        				GoldData goldData = null;
	        				LandData landData = null;
	        				CashData cashInHandData = null;
	        				BusinessZakatResult sharedFirmsData = null;
	        				
	        				// loop from zero to token count to get all token contained in the json string 
	        				
	        				for (int j = 0; j < tokenCount; j++)
	        				{
	        					jsonAsset = tokenizer.nextToken();
	        					
	        					if (jsonAsset != null && !jsonAsset.isEmpty())
	        					{
	        						
	        						// The positions must match the order in which records are
	        						// written: 0 animal, 1 liabilities, 2 notes, 3 produce, 4
	        						// cash, 5 stones, 6 gold, 7 shared firms, 8 funds, 9 business,
	        						// 10 land, 11 silver, 12 paid.
	        						switch (j)
	        						{
	        						case 0: // animal farming data
	        							animalFarmingData = JsonHelper.fromJson(jsonAsset, AnimalFarmingData.class);
	        							break;
	        						case 1: // general liabilities data
	        							liabilitiesData = JsonHelper.fromJson(jsonAsset, Liabilities.class);
	        							break;
	        						case 2: // notes data
	        							jsonNotes = jsonAsset;
	        							break;
	        						case 3: // produce data
	        							agricultureData = JsonHelper.fromJson(jsonAsset, AgricultureData.class);
	        							break;
	        						case 4: // cash in hand and bank data
	        							cashInHandData = JsonHelper.fromJson(jsonAsset, CashData.class);
	        							break;
	        						case 5: // precious stones data
	        							preciousStonesData = JsonHelper.fromJson(jsonAsset, PreciousStonesData.class);
	        							break;
	        						case 6: // gold data
        								goldData = JsonHelper.fromJson(jsonAsset, GoldData.class);
	        							break;
	        						case 7:
	        							sharedFirmsData = JsonHelper.fromJson(jsonAsset, BusinessZakatResult.class);
	        							break;
	        						case 8: // funds data
	        							fundsData = JsonHelper.fromJson(jsonAsset, FundsData.class);
	        							break;
	        						case 9: // business data
	        							businessData = JsonHelper.fromJson(jsonAsset, BusinessData.class);
	        							break;
	        						case 10: // land data
	        							landData = JsonHelper.fromJson(jsonAsset, LandData.class);
	        							break;
	        						case 11: // silver data
	        							silverData = JsonHelper.fromJson(jsonAsset, SilverData.class);
	        							break;
	        						case 12: // already paid amount
        								jsonZakatYear = jsonAsset;
        								break;
	        						}
	        					}	
	        				}
	        				
	        				// Missing segments count as 0.0. For example, liabilities 250.0 plus
	        				// gold 100.0 with nothing else gives 350.0.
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
	        				
	        				// now create a zakat item from the loaded and computed data and add it to the zakat items list
	        				
	        				ZakatItem zakatItem = new ZakatItem();
	        				zakatItem.amountPrefix = "CASH";
	        				// String.valueOf keeps the double form, so 350.0 is stored as "350.0".
	        				zakatItem.totalAmount = String.valueOf(totalZakat);
	        				
	        				// A record without segment 12, the already-paid amount, counts as "0" paid.
	        				zakatItem.paidAmount = (jsonZakatYear == null || jsonZakatYear.isEmpty()) ? "0" : jsonZakatYear;
	        				// The year is the preference key the row's buttons use.
	        				zakatItem.year = year;
	        				zakatItem.month = "";
	        				zakatItem.islamicDate = "";
	        				// A record saved with empty notes holds a single space in segment 2,
	        				// so its summary is " " rather than empty.
	        				zakatItem.summary = jsonNotes;
	        				
	        				zakatItems.add(zakatItem);
	        			}
	        		}
	    	   } 
	       }
	    }
	    
	    // A new adapter is set on each resume, so records saved on other screens show up on
	    // return.
	    ZakatListAdapter listAdapter = new ZakatListAdapter(this, zakatItems, interstitialAd, preferences); 
	    zakatListView.setAdapter(listAdapter);
	    // The ListView shows emptyListLayout whenever zakatItems ended up empty.
	    zakatListView.setEmptyView(emptyListLayout);
	    
	    AppUtils.requestAd(this, interstitialAd);
		
		if (interstitialAd.a())
		{
			interstitialAd.b();
		}
    }
}
