package com.dalvilor.model;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Xml;

import com.bratevik.model.SBServerClient;
import com.dalvilor.json.JSONArray;
import com.dalvilor.json.JSONObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class DynamicContentManager {
	
	private static final String  sTAG = DynamicContentManager.class.getSimpleName();

	private static DynamicContentManager sDynamicContentManager = null;
	
		//the test server root path is used when mUseTestServerEndpoint is set
	private static final String  sProductionServerRootPath = "https://s3.cn-north-1.amazonaws.com.cn/prod-fpconnect/";
	private static final String     sTestServerRootPath = "https://s3.cn-north-1.amazonaws.com.cn/stage-fpconnect/";

	private static final String sCurrentCrossSellIndexKey = "currentCrossSellIndex";
	/**
	 * Settings key whose value, when present, replaces the scheme and host of the content server
	 * root in getServerURLStringForResourceName.
	 */
	private static final String sServerURLKey = "dynamicContentServerURL";

	private Context mContext;
	private String mCurrentLanguageCode;
	/**
	 * True while reloadContent parses; reloadDynamicContentXML starts no fetch while it is set.
	 */
	private boolean mActivelyReloadingContent;
	
	/**
	 * Not stored anywhere, so each new instance starts on the production root until
	 * setUseTestServerEndpoints(true) is called.
	 */
	private boolean mUseTestServerEndpoint;
	
	/**
	 * Stays 0 until a parsed XML supplies androidAPKVersionCode, because each parse falls back to
	 * the current value for any missing key.
	 */
	private int mAndroidAPKVersionCode = 0;
	private String mAndroidAPKURLString;
	private String mAndroidAPKUpdateAvailableTitle;
	private String mAndroidAPKUpdateAvailableMessage;
	private String mAndroidAPKUpdateAvailablePositiveButton;
	private String mAndroidAPKUpdateAvailableNegativeButton;
	private String mAndroidAPKDownloadingTitle;
	private String mAndroidAPKDownloadingMessage;
	
	/**
	 * Replaced as a whole by each successful parse and never edited in place; it stays empty until
	 * an XML yields a complete cross-sell list.
	 */
	private ArrayList<CrossSell> mCrossSellsArrayList = new ArrayList<CrossSell>();
	private String mEULAHTML;
	private String mFAQHTML;
	private String mPrivacyAndEULAHTML;
	private String mLampSootherInstructionsEncodedFilename;
	private String mSeahorseInstructionsEncodedFilename;
	private String mSleeperInstructionsEncodedFilename;
	private String mLampSootherHowToVideoURLString;
	private String mSeahorseHowToVideoURLString;
	private String mSleeperHowToVideoURLString;
	
	/**
	 * Lazily creates the single instance; the context of the first call is kept for its lifetime
	 * and later ones are ignored. The constructor runs two parses and starts a fetch, so the first
	 * call does all of that work.
	 */
	public static DynamicContentManager sharedInstance(Context context) {
		if (sDynamicContentManager == null) {
			sDynamicContentManager = new DynamicContentManager(context);
		}
		return sDynamicContentManager;
	}
	
	/**
	 * Order matters: the bundled asset gives every value a starting point, the cached copy then
	 * overrides it, and a fetch refreshes the cache for later. nextCrossSell then moves the stored
	 * index, so each new instance shows the next cross-sell.
	 */
	private DynamicContentManager(Context context) {
		mContext = context;
		// Both enum values are handled, so mCurrentLanguageCode is set before it forms the asset
		// name and the server path.
		switch (FPResources.shared().getCurrentLocalization()) {
			case ENGLISH:
				mCurrentLanguageCode = "en_US";
				break;
			case CHINESE_SIMPLIFIED:
				mCurrentLanguageCode = "zh";
				break;
		}
		reloadContent(false);
		reloadContent(true);
		reloadDynamicContentXML();
		nextCrossSell();
	}
	
	public boolean getUseTestServerEndpoints() {
		return mUseTestServerEndpoint;
	}
	
	/**
	 * The new endpoint applies only to fetches started after this call; the fetch here reads the
	 * XML from the newly chosen root.
	 */
	public void setUseTestServerEndpoints(boolean useTestServerEndpoint) {
		mUseTestServerEndpoint = useTestServerEndpoint;
		reloadDynamicContentXML();
	}
	
	public int getAndroidAPKVersionCode() {
		return mAndroidAPKVersionCode;
	}
	
	public String getAndroidAPKURLString() {
		return mAndroidAPKURLString;
	}
	
	public String getAndroidAPKUpdateAvailableTitle() {
		return mAndroidAPKUpdateAvailableTitle;
	}
	
	public String getAndroidAPKUpdateAvailableMessage() {
		return mAndroidAPKUpdateAvailableMessage;
	}

	public String getAndroidAPKUpdateAvailablePositiveButton() {
		return mAndroidAPKUpdateAvailablePositiveButton;
	}

	public String getAndroidAPKUpdateAvailableNegativeButton() {
		return mAndroidAPKUpdateAvailableNegativeButton;
	}

	public String getAndroidAPKDownloadingTitle() {
		return mAndroidAPKDownloadingTitle;
	}

	public String getAndroidAPKDownloadingMessage() {
		return mAndroidAPKDownloadingMessage;
	}
	
	/**
	 * The index comes from shared preferences and is reduced modulo the list size, so a list that
	 * shrank after a new XML still yields an entry: a stored 5 with 3 cross-sells gives entry 2.
	 * Returns null for an empty list.
	 */
	public CrossSell getCurrentCrossSell () {
		CrossSell currentCrossSell = null;
		if (mCrossSellsArrayList.size() > 0) {
			int index = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(sCurrentCrossSellIndexKey, -1);
			currentCrossSell = mCrossSellsArrayList.get(index % mCrossSellsArrayList.size());
		}
		return currentCrossSell;
	}
	
	/**
	 * Linear search that returns the first entry with that ID, or null when none matches.
	 */
	public CrossSell getCrossSellForUniqueID(int uniqueID) {
		CrossSell crossSell = null;
		for (CrossSell currentCrossSell : mCrossSellsArrayList) {
			if (currentCrossSell.getUniqueID() == uniqueID) {
				crossSell = currentCrossSell;
				break;
			}
		}
		return crossSell;
	}
	
	/**
	 * Adding size minus 1 before the modulo steps back one place without going negative: a stored
	 * 0 with 3 cross-sells gives 2. With an empty list, index 0 is stored.
	 */
	public void previousCrossSell() {
		int index = 0;
		if (mCrossSellsArrayList.size() > 0) {
			index = (PreferenceManager.getDefaultSharedPreferences(mContext).getInt(sCurrentCrossSellIndexKey, -1) + mCrossSellsArrayList.size() - 1) % mCrossSellsArrayList.size();
		}
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(sCurrentCrossSellIndexKey, index).apply();
	}
	
	/**
	 * Wraps to the start: a stored 2 with 3 cross-sells becomes 0. An empty list resets the index
	 * to 0.
	 */
	public void nextCrossSell() {
		int index = PreferenceManager.getDefaultSharedPreferences(mContext).getInt(sCurrentCrossSellIndexKey, -1);
		if (mCrossSellsArrayList.size() > 0) {
			index = (index + 1) % mCrossSellsArrayList.size();
		} else {
			index = 0;
		}
		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putInt(sCurrentCrossSellIndexKey, index).apply();
	}
	
	public String getEULAHTML() {
		return mEULAHTML;
	}
	
	public String getFAQHTML() {
		return mFAQHTML;
	}
	
	public String getPrivacyAndEULAHTML() {
		return mPrivacyAndEULAHTML;
	}
	
	public String getLampSootherHowToVideoURLString() {
		return mLampSootherHowToVideoURLString;
	}
	
	public String getLampSootherInstructionsEncodedFilename() {
		return mLampSootherInstructionsEncodedFilename;
	}

	public String getSeahorseHowToVideoURLString() {
		return mSeahorseHowToVideoURLString;
	}
	
	public String getSeahorseInstructionsEncodedFilename() {
		return mSeahorseInstructionsEncodedFilename;
	}

	public String getSleeperHowToVideoURLString() {
		return mSleeperHowToVideoURLString;
	}
	
	public String getSleeperInstructionsEncodedFilename() {
		return mSleeperInstructionsEncodedFilename;
	}

	/**
	 * Decodes a name from getEncodedFilenameOrRetrieveResource by stripping its eight- or
	 * nine-character prefix. Any failure, including a null name, is printed and null is returned,
	 * so callers must check the result.
	 */
	public InputStream getInputStream(String encodedFilename) {
		InputStream inputStream = null;
		try {
			if (encodedFilename.startsWith("CACHE://")) {
				String localFilename = encodedFilename.substring(8);
				inputStream = mContext.openFileInput(localFilename);
			} else {
				// anything else is treated as "ASSETS://"
				String assetFilename = encodedFilename.substring(9);
				inputStream = mContext.getAssets().open(assetFilename);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * Each return to the foreground fetches the XML again, unless a parse is running.
	 */
	public void appDidEnterForeground() {
		reloadDynamicContentXML();
	}
	
	private void reloadDynamicContentXML() {
		// No fetch starts while a parse is running. The path depends on the language code, e.g.
		// BrivoNoChina/DynamicContent/zh/dynamic_content.xml.
		if (!mActivelyReloadingContent) {
	 		// The download is saved under its last path part, dynamic_content.xml, which is the
	 		// name reloadContent(true) reads from the cache.
	 		retrieveResource(String.format("BrivoNoChina/DynamicContent/%s/dynamic_content.xml", mCurrentLanguageCode));
		}
	}

	/**
	 * With useLocalCache false it reads the bundled asset named by language code, e.g.
	 * dynamic_content_zh.xml; otherwise it reads the cached download. A missing file only clears
	 * the busy flag and returns, leaving all values as they were.
	 */
	private void reloadContent(boolean useLocalCache) {
		mActivelyReloadingContent = true;
		XmlPullParser xpp = null;
		InputStream inputStream = null;
		try {
			if (!useLocalCache) {
				inputStream = mContext.getAssets().open("dynamic_content_" + mCurrentLanguageCode + ".xml");
			} else {
				inputStream = mContext.openFileInput(getLocalFilenameForResourceName("dynamic_content.xml"));
			}
		} catch (Exception e) {
		}
		if (inputStream == null) {
			mActivelyReloadingContent = false;
			return;
		}
		try {
			// xpath is a stack of open tag names, and every value is stored under the innermost
			// tag's name, so a repeated name is overwritten and the last one wins. Text inside a
			// crossSells element goes into that element's own object instead.
			ArrayList<String> xpath = new ArrayList<String>();
			JSONObject elementJsonObject = new JSONObject();
			JSONObject crossSellJsonObject = null;
			JSONArray crossSellJSONArray = null;
		    xpp = Xml.newPullParser();
		    xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		    xpp.setInput(inputStream, null);
		    // nextTag moves to the root start tag, so the loop's first event pushes the root name.
		    // nextToken is used so that CDATA sections arrive as separate CDSECT events rather
		    // than as merged text.
		    xpp.nextTag();
		    for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.nextToken()) {
		        switch (eventType) {
		        case XmlPullParser.START_TAG:
		        	String xml = xpp.getName();
		        	xpath.add(xml);
		        	// Each crossSells element starts a fresh object, and all of them collect in
		        	// one array created on the first.
		        	if (xml.equals("crossSells")) {
	        			if (crossSellJSONArray == null) {
	        				crossSellJSONArray = new JSONArray();
	        			}
	        			crossSellJsonObject = new JSONObject();
		        	}
		        	break;
		        case XmlPullParser.END_TAG:
		        	String tagName = xpath.get(xpath.size()-1);
		        	xpath.remove(xpath.size()-1);
		        	if (tagName.equals("crossSells")) {
		        		// The array is stored again after every entry, so the key always holds
		        		// every entry seen so far.
		        		crossSellJSONArray.put(crossSellJsonObject);
		        		elementJsonObject.put(tagName, crossSellJSONArray);
		        		crossSellJsonObject = null;
		        	}
		            break;
		        case XmlPullParser.TEXT:
		        	if (!xpp.isWhitespace()) {
		        		String currentTagname = xpath.get(xpath.size()-1);
		            	String text = xpp.getText();
		            	if (crossSellJsonObject != null) {
		            		crossSellJsonObject.put(currentTagname, text);
		            	} else {
		            		elementJsonObject.put(currentTagname, text);
		            	}
		        	}
		        	break;
		        // CDATA always goes to the top-level object, even inside a crossSells element.
		        case XmlPullParser.CDSECT:
		        	String currentTagname = xpath.get(xpath.size()-1);
	            	String text = xpp.getText();
	            	elementJsonObject.put(currentTagname, text);
		        	break;
		        default:
		        	Log.i(sTAG, "XmlPullParser found unhandled eventType: " + eventType);
		        	break;
		        }
		    }
			// Each opt call defaults to the current field, so a key missing from this XML keeps
			// the value from an earlier parse.
			mAndroidAPKVersionCode          = elementJsonObject.optInt("androidAPKVersionCode",                     mAndroidAPKVersionCode);
			mAndroidAPKURLString            = elementJsonObject.optString("androidAPKURL",                          mAndroidAPKURLString);
			mAndroidAPKUpdateAvailableTitle = elementJsonObject.optString("androidAPKUpdateAvailableTitle",         mAndroidAPKUpdateAvailableTitle);
			mAndroidAPKUpdateAvailableMessage = elementJsonObject.optString("androidAPKUpdateAvailableMessage",      mAndroidAPKUpdateAvailableMessage);
			mAndroidAPKUpdateAvailablePositiveButton = elementJsonObject.optString("androidAPKUpdateAvailablePositiveButton", mAndroidAPKUpdateAvailablePositiveButton);
			mAndroidAPKUpdateAvailableNegativeButton = elementJsonObject.optString("androidAPKUpdateAvailableNegativeButton", mAndroidAPKUpdateAvailableNegativeButton);
			mAndroidAPKDownloadingTitle = elementJsonObject.optString("androidAPKDownloadingTitle",                 mAndroidAPKDownloadingTitle);
			mAndroidAPKDownloadingMessage = elementJsonObject.optString("androidAPKDownloadingMessage",            mAndroidAPKDownloadingMessage);
			// For these keys a null default marks absence, and only a found value replaces the
			// field.
			String eulaHTML                 = elementJsonObject.optString("eulaAndroid",                            null);
			if (eulaHTML != null) {
				mEULAHTML = eulaHTML;
			}
			String faqHTML                  = elementJsonObject.optString("faq",                                    null);
			if (faqHTML != null) {
				mFAQHTML = faqHTML;
			}
			String privacyAndLegalHTML = elementJsonObject.optString("privacyAndLegalAndroid", null);
			if (privacyAndLegalHTML != null) {
				mPrivacyAndEULAHTML = privacyAndLegalHTML;
			}
			String lampSootherHowToVideoURLString = elementJsonObject.optString("lampSootherHowToVideoURL",         null);
			if (lampSootherHowToVideoURLString != null) {
				mLampSootherHowToVideoURLString = lampSootherHowToVideoURLString;
			}
			String seahorseHowToVideoURLString = elementJsonObject.optString("seahorseHowToVideoURL",         null);
			if (seahorseHowToVideoURLString != null) {
				mSeahorseHowToVideoURLString = seahorseHowToVideoURLString;
			}
			String sleeperHowToVideoURLString = elementJsonObject.optString("sleeperHowToVideoURL",         null);
			if (sleeperHowToVideoURLString != null) {
				mSleeperHowToVideoURLString = sleeperHowToVideoURLString;
			}
			// All or nothing: if any entry lacks a field, or its image is not yet on the device,
			// the list becomes empty. A missing image also starts its download, and when that
			// completes the cached XML is parsed again and the list is rebuilt.
			ArrayList<CrossSell> crossSellsArrayList = new ArrayList<CrossSell>();
			JSONArray crossSellJsonArray = elementJsonObject.optJSONArray("crossSells");
			if (crossSellJsonArray != null) {
				for (int i = 0; i < crossSellJsonArray.length(); i++) {
					JSONObject crossSellObject = crossSellJsonArray.optJSONObject(i);
					String localCrossSellImage = crossSellObject.optString("fullscreenImage", null);
					String crossSellImage = getEncodedFilenameOrRetrieveResource(localCrossSellImage);
					if (crossSellImage == null) {
						crossSellsArrayList = new ArrayList<CrossSell>();
						break;
					}
					String uniqueID = crossSellObject.optString("uniqueID", null);
					if (uniqueID == null) {
						crossSellsArrayList = new ArrayList<CrossSell>();
						break;
					}
					String urlString = crossSellObject.optString("URL", null);
					if (urlString == null) {
						crossSellsArrayList = new ArrayList<CrossSell>();
						break;
					}
					String xFactorString = crossSellObject.optString("fullscreenURLButtonCenterPointXFactor", null);
					if (xFactorString == null) {
						crossSellsArrayList = new ArrayList<CrossSell>();
						break;
					}
					String yFactorString = crossSellObject.optString("fullscreenURLButtonCenterPointYFactor", null);
					if (yFactorString == null) {
						crossSellsArrayList = new ArrayList<CrossSell>();
						break;
					}
					// A non-numeric ID or factor throws here, and the catch below abandons the
					// rest of the parse, leaving the earlier cross-sell list and instruction names
					// in place.
					crossSellsArrayList.add(new CrossSell(Integer.parseInt(uniqueID), crossSellImage, Float.parseFloat(xFactorString), Float.parseFloat(yFactorString), urlString));
				}
			}
			mCrossSellsArrayList = crossSellsArrayList;
			// An instruction file that cannot be resolved yet keeps the previously known name; the
			// resolve call starts its download.
			String localLampSootherInstructionsPDF = elementJsonObject.optString("lampSootherInstructionsPDF", null);
			String lampSootherInstructionsPDFEncodedFilename = getEncodedFilenameOrRetrieveResource(localLampSootherInstructionsPDF);
			if (lampSootherInstructionsPDFEncodedFilename != null) {
				mLampSootherInstructionsEncodedFilename = lampSootherInstructionsPDFEncodedFilename;
			}
			String localSeahorseInstructionsPDF = elementJsonObject.optString("seahorseInstructionsPDF", null);
			String seahorseInstructionsPDFEncodedFilename = getEncodedFilenameOrRetrieveResource(localSeahorseInstructionsPDF);
			if (seahorseInstructionsPDFEncodedFilename != null) {
				mSeahorseInstructionsEncodedFilename = seahorseInstructionsPDFEncodedFilename;
			}
			String localSleeperInstructionsPDF = elementJsonObject.optString("sleeperInstructionsPDF", null);
			String sleeperInstructionsPDFEncodedFilename = getEncodedFilenameOrRetrieveResource(localSleeperInstructionsPDF);
			if (sleeperInstructionsPDFEncodedFilename != null) {
				mSleeperInstructionsEncodedFilename = sleeperInstructionsPDFEncodedFilename;
			}
			mActivelyReloadingContent = false;
		} catch (Exception e) {
			e.printStackTrace();
			mActivelyReloadingContent = false;
		}
		// The stream is closed whether or not the parse succeeded; errors from closing are
		// ignored.
		try {
			inputStream.close();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Looks for the file by its last path part, first in app-private storage and then in the
	 * bundled assets, and returns a prefixed name for getInputStream. When neither has the file,
	 * its download is started and null is returned; a null resource name gives null without a
	 * download.
	 */
	private String getEncodedFilenameOrRetrieveResource(String resourceName) {
		String encodedFilename = null;
		if (resourceName != null) {
			String targetLocalFilename = getLocalFilenameForResourceName(resourceName);
			try {
				mContext.openFileInput(targetLocalFilename).close();
				encodedFilename = "CACHE://" + targetLocalFilename;
			} catch (Exception e) {
			}
			if (encodedFilename == null) {
				try {
					mContext.getResources().getAssets().open(targetLocalFilename).close();
					encodedFilename = "ASSETS://" + targetLocalFilename;
				} catch (Exception e) {
				}
			}
			if (encodedFilename == null) {
				retrieveResource(resourceName);
			}
		}
		return encodedFilename;
	}
	
	private String getLocalFilenameForResourceName(String resourceName) {
		// Keeps the part after the last slash: "a/b/c.pdf" gives "c.pdf". With no slash,
		// lastIndexOf returns -1, so the whole name is returned.
		return resourceName.substring(resourceName.lastIndexOf('/')+1);
	}
	
	private String getServerURLStringForResourceName(String resourceName) {
		String serverRootPath = mUseTestServerEndpoint ? sTestServerRootPath : sProductionServerRootPath;
		// a content server in the settings (scheme, host and port) takes the place of the fixed host
		String serverURLString = PreferenceManager.getDefaultSharedPreferences(mContext).getString(sServerURLKey, null);
		if (serverURLString != null) {
			serverRootPath = serverURLString + serverRootPath.substring(serverRootPath.indexOf('/', "https://".length()));
		}
		return serverRootPath + resourceName;
	}
	
	/**
	 * The download goes to a side file, which replaces the cached file of that name only once it
	 * is complete, so a failed or unfinished download leaves the cache as it was.
	 */
	private void retrieveResource(final String resourceName) {
	    SBServerClient sbServerClient = new SBServerClient(Thread.currentThread());
	    try {
		    final String localFilename = getLocalFilenameForResourceName(resourceName);
		    FileOutputStream fileOutputStream = mContext.openFileOutput(localFilename + ".download", Context.MODE_PRIVATE);
		    sbServerClient.downloadFile(getServerURLStringForResourceName(resourceName), fileOutputStream, new SBServerClient.SBServerClientDownloadFileHandler() {
			    @Override
			    public void onCompletion(int status) {
			    	// Status 0 is taken as success. Every completed download, including images and
			    	// PDFs, parses the cached dynamic_content.xml again, so names that were
			    	// missing can now resolve.
			    	if (status == 0) {
			    		mContext.getFileStreamPath(localFilename + ".download").renameTo(mContext.getFileStreamPath(localFilename));
			    		reloadContent(true);
			    	} else {
			    		// retry after a minute
			    		new Handler().postDelayed(new Runnable() {
						    @Override
						    public void run() {
						        retrieveResource(resourceName);
						    }
						}, 60000);
			    	}
			    }
		    });
		} catch (Exception e) {
			// A failure to open the side file or to start the download is printed, and no retry is
			// scheduled.
			e.printStackTrace();
		}
	}

}
