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
import app.zakat.core.model.AgricultureData;
import app.zakat.core.model.AnimalFarmingData;
import app.zakat.core.model.BusinessData;
import app.zakat.core.model.BusinessZakatResult;
import app.zakat.core.model.CashData;
import app.zakat.core.model.FundsData;
import app.zakat.core.model.GoldData;
import app.zakat.core.model.LandData;
import app.zakat.core.model.Liabilities;
import app.zakat.core.model.PreciousStonesData;
import app.zakat.core.model.SilverData;
import app.zakat.core.model.ZakatItem;
import c.b.b.b.a.j;
import c.b.b.c.u.u;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Lists the stored zakat records, one item per year key that holds data.
 */
public class MainActivity extends PreferenceActivityBase 
{
    public ImageButton optionMenuButton;
    public ImageView addZakatButton;
    public LinearLayout emptyListLayout;
    public ListView zakatListView;
    public j interstitialAd;
    public List<ZakatItem> zakatItems;
    
    @Override
    public void onLoaded(Object id, Object key, Object model)
	{
		// Only GetZakat results replace the list, and other ids are ignored. A null list or a
		// missing ListView leaves the current adapter in place.
		if (id == AssetJsonLoader.AssetKey.GetZakat)
		{
			List<ZakatItem> itemList = (List<ZakatItem>) model;
			
			if (itemList != null && zakatListView != null)
			{
		        ZakatListAdapter listAdapter = new ZakatListAdapter(this, itemList, interstitialAd, preferences); 
			    zakatListView.setAdapter(listAdapter);
			}
		}
	}
	
    @Override
	public void onError(Object id, Object key, Object model)
	{
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        interstitialAd = new j(this);
		interstitialAd.a(getResources().getString(R.string.ad_interstitial_id));
		
		u.a(this, interstitialAd);
        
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
    
    /**
     * Rebuilds the whole list from preferences on every resume, so records saved in other screens
     * appear when returning here.
     */
    @Override
    public void onResume()
    {
    	super.onResume();
    	
    	if (preferences == null)
		{
			preferences = new c.d.a_2(this);
		}
    	
    	zakatItems = new ArrayList<ZakatItem>();
    	
	    List<String> years = u.a(Calendar.getInstance());
	    
	    if (years != null && years.size() > 0)
	    {
	       for (String year : years)
	       {
	    	   // Only years with a stored, non-empty string produce an item.
	    	   if (preferences.contains(year))
	    	   {
	    		   String zakatItemString = preferences.getString(year, "");
	        		
	        		if (zakatItemString != null && !zakatItemString.isEmpty())
	        		{
	        			// Positions follow DuplicateZakatActivity.saveDuplicateZakat. Empty tokens
	        			// are dropped, so any empty segment would shift later positions.
	        			StringTokenizer tokenizer = new StringTokenizer(zakatItemString, "^");
	        			
	        			if (tokenizer.countTokens()  > 0)
	        			{
	        				int tokenCount = tokenizer.countTokens();
	        				
	        				String jsonAsset;
	            			String jsonZakatYear = "";
	            			String jsonNotes = "";
	            			
	        				Liabilities goldAssets = null; /// @see Liabilities used for Liabilities Sections
	        				PreciousStonesData silverAssets = null;
	        				BusinessData businessAssets = null; /// @see BusinessData used for business section
	        				SilverData cashAssets = null;
	        				AgricultureData landAssets = null; /// @see AgricultureData used for agriculture section
	        				AnimalFarmingData preciousStonesAssets = null; /// @see AnimalFarmingData used for Animal farming section
	        				FundsData fundsAssets = null; /// @see  FundsData used for funds section
	        				GoldData livestockAssets = null;
	        				LandData agricultureAssets = null;
	        				CashData animalFarmingAssets = null;
	        				BusinessZakatResult liabilities = null;
	        				
	        				// loop from zero to token count to get all token contained in the json string 
	        				
	        				for (int j = 0; j < tokenCount; j++)
	        				{
	        					jsonAsset = tokenizer.nextToken();
	        					
	        					if (jsonAsset != null && !jsonAsset.isEmpty())
	        					{
	        						
	        						switch (j)
	        						{
	        						case 0: // animal farming data
	        							preciousStonesAssets = (AnimalFarmingData) c.a.a.a.a_2.a(jsonAsset, AnimalFarmingData.class);
	        							break;
	        						case 1: // general liabilities data
	        							goldAssets = (Liabilities) c.a.a.a.a_2.a(jsonAsset, Liabilities.class);
	        							break;
	        						case 2: // notes data
	        							// Notes may be a single space when they were saved empty.
	        							jsonNotes = jsonAsset;
	        							break;
	        						case 3: // produce data
	        							landAssets = (AgricultureData) c.a.a.a.a_2.a(jsonAsset, AgricultureData.class);
	        							break;
	        						case 4: // cash in hand and bank data
	        							animalFarmingAssets = (CashData) c.a.a.a.a_2.a(jsonAsset, CashData.class);
	        							break;
	        						case 5: // precious stones data
	        							silverAssets = (PreciousStonesData) c.a.a.a.a_2.a(jsonAsset, PreciousStonesData.class);
	        							break;
	        						case 6: // gold data
        								livestockAssets = (GoldData) c.a.a.a.a_2.a(jsonAsset, GoldData.class);
	        							break;
	        						case 7:
	        							liabilities = (BusinessZakatResult) c.a.a.a.a_2.a(jsonAsset, BusinessZakatResult.class);
	        							break;
	        						case 8: // funds data
	        							fundsAssets = (FundsData) c.a.a.a.a_2.a(jsonAsset, FundsData.class);
	        							break;
	        						case 9: // business data
	        							businessAssets = (BusinessData) c.a.a.a.a_2.a(jsonAsset, BusinessData.class);
	        							break;
	        						case 10: // land data
	        							agricultureAssets = (LandData) c.a.a.a.a_2.a(jsonAsset, LandData.class);
	        							break;
	        						case 11: // silver data
	        							cashAssets = (SilverData) c.a.a.a.a_2.a(jsonAsset, SilverData.class);
	        							break;
	        						// Segment 12 is optional. A record with twelve segments, such
	        						// as one written by saveDuplicateZakat, leaves jsonZakatYear
	        						// empty.
	        						case 12: // zakat year data
        								jsonZakatYear = jsonAsset;
        								break;
	        						}
	        					}	
	        				}
	        				
	        				// Absent segments add 0.0, the same rule DuplicateZakatActivity uses
	        				// for its total.
	        				double totalZakat = ((goldAssets == null) ? 0.0 : goldAssets.zakatPayable) +
												((silverAssets == null)? 0.0 : silverAssets.zakatPayable) +
												((businessAssets == null)? 0.0 : businessAssets.zakatPayable) +
												((cashAssets == null)? 0.0 : cashAssets.zakatPayable) +
												((landAssets == null)? 0.0 : landAssets.zakatPayable) +
												((preciousStonesAssets == null) ? 0.0 : preciousStonesAssets.zakatPayable) +
												((fundsAssets == null) ? 0.0 : fundsAssets.zakatPayable) +
												((livestockAssets == null) ? 0.0 : livestockAssets.zakatPayable) +
												((agricultureAssets == null) ? 0.0 : agricultureAssets.zakatPayable) +
												((animalFarmingAssets == null) ? 0.0 : animalFarmingAssets.zakatPayable) +
												((liabilities == null)? 0.0 : liabilities.zakatPayable);
	        				
	        				// now create a zakat item from the loaded and computed data and add it to the zakat items list
	        				
	        				ZakatItem zakatItem = new ZakatItem();
	        				// Every item gets type "CASH", whatever segments it holds.
	        				zakatItem.type = "CASH";
	        				// String.valueOf(double) always keeps a decimal part: 42.5 gives
	        				// "42.5" and 100 gives "100.0".
	        				zakatItem.amount = String.valueOf(totalZakat);
	        				
	        				// A record without a year segment shows its year as "0".
	        				zakatItem.zakatYear = (jsonZakatYear == null || jsonZakatYear.isEmpty()) ? "0" : jsonZakatYear;
	        				// yearKey is the preference key used for lookups, kept separate from
	        				// the displayed zakatYear.
	        				zakatItem.yearKey = year;
	        				zakatItem.details = "";
	        				zakatItem.remarks = "";
	        				zakatItem.notes = jsonNotes;
	        				
	        				zakatItems.add(zakatItem);
	        			}
	        		}
	    	   } 
	       }
	    }
	    
	    ZakatListAdapter listAdapter = new ZakatListAdapter(this, zakatItems, interstitialAd, preferences); 
	    zakatListView.setAdapter(listAdapter);
	    // Shows emptyListLayout when no year has a record.
	    zakatListView.setEmptyView(emptyListLayout);
	    
	    u.a(this, interstitialAd);
		
		if (interstitialAd.a())
		{
			interstitialAd.b();
		}
    }
}
