/*
 * Android application object that sets up fonts, downloads, local Paper storage, analytics and
 * Branch at startup, and then serves as a process-wide holder reached through getInstance. User,
 * agent and agent-list data are read lazily from the Paper book named by CommonData.name and
 * cached in fields until cleared. Manager objects are registered once in onCreate and looked up by
 * interface type through getManagers, whose results are cached per interface. onServiceStarted and
 * onServiceDestroy switch the serviceStarted and closed flags, and while closed is set getManagers
 * returns an empty list.
 */
package com.mellabex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.multidex.MultiDexApplication;

import com.mellabex.activities.LoginActivity;
import com.mellabex.callback.BaseManagerInterface;
import com.mellabex.callback.BaseUIListener;
import com.mellabex.callback.OnCloseListener;
import com.mellabex.callback.OnInitializedListener;
import com.mellabex.database.CommonData;
import com.mellabex.database.DeleteDatabase;
import com.mellabex.encription.JsEncryptor;
import com.mellabex.model.GetAgentsResponse;
import com.mellabex.model.LoginResponse.UserData;
import com.mellabex.model.TagData;
import com.mellabex.model.agent_profile_response.AgentProfileDetails;
import com.mellabex.receiver.NetworkManager;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.AnalyticsTrackers;
import com.mellabex.utils.ConfigMode;
import com.mellabex.utils.Log;
import com.mellabex.utils.Prefs;
import com.mellabex.utils.UniqueIMEIID;
import com.mellabex.utils.filelogger.Logger;
import com.mellabex.utils.filelogger.LoggerObj;
import com.tsengvn.typekit.Typekit;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.hippoagent.helper.ConnectionManager;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2.HttpUrlConnectionDownloader;
import com.tonyodev.fetch2core.Downloader;

import io.branch.referral.Branch;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.danlew.android.joda.JodaTimeAndroid;

public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Filled only by addManager during onCreate; getManagers and onClose both scan this list.
     */
    private final ArrayList<Object> registeredManagers = new ArrayList<>();
    /**
     * Assigned near the end of onCreate, so getInstance returns null for any code that runs
     * earlier, including the NetworkManager.getInstance call made from addManagers.
     */
    private static MyApplication mInstance;
    private static Bundle fuguBundle;
    public ArrayList<TagData> tagData = new ArrayList<>();
    public String deviceTokan = "";
    private GetAgentsResponse getAgentsResponse;
    private AgentProfileDetails agentProfileDetails;
    private UserData userData;
    private boolean serviceStarted = false;
    private boolean closed = false;
    /**
     * Maps a listener interface to the listeners registered under it; each entry is created on
     * demand by getOrCreateUIListeners.
     */
    private Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> uiListeners = new HashMap<>();
    private Map<Class<? extends BaseUIListener>, Collection<? extends BaseUIListener>> messageListener = new HashMap<>();
    /**
     * Cache of getManagers results per interface; once an interface has an entry it is never
     * rebuilt, so it reflects registeredManagers as it was at that first lookup.
     */
    private Map<Class<? extends BaseManagerInterface>, Collection<? extends BaseManagerInterface>> managerInterfaces = new HashMap<>();
    /**
     * Boxed value that stays null until setIsAppOpen is called, so callers unboxing it must handle
     * null.
     */
    private Integer isAppOpen;

    public static JsEncryptor mJsEncryptor;



    private int latestVersion = 0;

    public static Bundle getFuguBundle() {
        return fuguBundle;
    }

    public static void setFuguBundle(Bundle fuguBundle) {
        MyApplication.fuguBundle = fuguBundle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering managers first means registeredManagers is complete before anything can call
        // getManagers and cache a partial list.
        addManagers();
        JodaTimeAndroid.init(this);

        mJsEncryptor = JsEncryptor.evaluateAllScripts(getApplicationContext());

        // Six font names from string resources map onto just two asset files, Regular and
        // SemiBold, so the bold and semibold names render identically.
        Typekit.getInstance()
                .add(getString(R.string.proxima_r), Typekit.createFromAsset(this, "fonts/TitilliumWeb-Regular.ttf"))
                .add(getString(R.string.proxima_b), Typekit.createFromAsset(this, "fonts/TitilliumWeb-SemiBold.ttf"))
                .add(getString(R.string.proxima_sb), Typekit.createFromAsset(this, "fonts/TitilliumWeb-SemiBold.ttf"))
                .add(getString(R.string.montserrat_m), Typekit.createFromAsset(this, "fonts/TitilliumWeb-Regular.ttf"))
                .add(getString(R.string.montserrat_sb), Typekit.createFromAsset(this, "fonts/TitilliumWeb-SemiBold.ttf"))
                .add(getString(R.string.montserrat_r), Typekit.createFromAsset(this, "fonts/TitilliumWeb-Regular.ttf"));

        // A failure here is only printed and startup continues, leaving views without the
        // Calligraphy default font.
        try {
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/TitilliumWeb-Regular.ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setup fetch configuration
        FetchConfiguration fetchConfiguration = new FetchConfiguration.Builder(this)
                .enableRetryOnNetworkGain(true)
                .setDownloadConcurrentLimit(3)
                .setHttpDownloader(new HttpUrlConnectionDownloader(Downloader.FileDownloaderType.PARALLEL))
                .build();

        // Installing this as the default configuration lets later default Fetch instances use at
        // most three concurrent parallel downloads and resume on network regain.
        Fetch.Impl.setDefaultInstanceConfiguration(fetchConfiguration);
        // Paper must be initialised before any Paper.book read, such as the lazy loads in
        // getUserData or getAgentsResponse.
        Paper.init(this);

        mInstance = this;


        AnalyticsTrackers.initialize(this);
        // The returned APP tracker is discarded here; getGoogleAnalyticsTracker asks
        // AnalyticsTrackers for it again on every call.
        AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);

        Branch.getAutoInstance(this);

        // The path of the hippo_agent database is computed only to be logged.
        String currentDBPath = getDatabasePath("hippo_agent").getAbsolutePath();
        Log.e(TAG, "currentDBPath = " + currentDBPath);
    }


    public static synchronized MyApplication getInstance() {
        return mInstance;
    }


    /**
     * Only the in-memory copy is dropped; the stored user_data stays, so the next getUserData call
     * reads it back.
     */
    public void clearUserData() {
        this.userData = null;
    }

    /**
     * Looks in the named book first and then in the default book; the first non-null result is
     * cached, and null is returned when neither book holds user_data.
     */
    public UserData getUserDataFromAnyBook() {
        if (this.userData == null) {
            this.userData = Paper.book(CommonData.name).read("user_data");
        }
        if (this.userData == null) {
            this.userData = Paper.book().read("user_data");
        }
        return userData;
    }

    public UserData getUserData() {
        if (this.userData == null) {
            this.userData = Paper.book(CommonData.name).read("user_data");
        }
        return userData;
    }

    /**
     * The cache is cleared rather than set, so the next getUserData returns the object read back
     * from storage instead of the instance passed in.
     */
    public void saveUserData(UserData userData) {
        Paper.book(CommonData.name).write("user_data", userData);
        this.userData = null;
    }

    /**
     * Loaded from agent_data only while the field is null; a null result is not cached, so storage
     * is read again on the next call.
     */
    public AgentProfileDetails getAgentProfileDetails() {
        if (this.agentProfileDetails == null) {
            this.agentProfileDetails = Paper.book(CommonData.name).read("agent_data");
        }
        return agentProfileDetails;
    }

    /**
     * Changes only the in-memory value; nothing is written to storage, so a later reload after
     * logout reads the stored agent_data.
     */
    public void setAgentProfileDetails(AgentProfileDetails agentProfileDetails) {
        this.agentProfileDetails = agentProfileDetails;
    }

    public int getLatestVersion() {
        return latestVersion;
    }

    /**
     * A null argument is ignored, keeping any cached list; like setAgentProfileDetails, this does
     * not persist the value.
     */
    public void setAgentsResponse(GetAgentsResponse getAgentsResponse) {
        if (getAgentsResponse != null) {
            this.getAgentsResponse = getAgentsResponse;
        }
    }

    public GetAgentsResponse getAgentsResponse() {
        if (this.getAgentsResponse == null) {
            this.getAgentsResponse = Paper.book(CommonData.name).read("agents");
        }
        return getAgentsResponse;
    }

    /**
     * Closes the connection, drops cached user and agent data, wipes stored data, then finishes
     * the caller and opens LoginActivity.
     */
    public void logout(final Activity mActivity) {
        ConnectionManager.INSTANCE.onClose();
        agentProfileDetails = null;
        userData = null;
        clearData();
        mActivity.finish();
        Intent loginIntent = new Intent(MyApplication.this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the old back stack, and NEW_TASK is required
        // because the intent is started from the application context.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
    }

    public void clearData() {
        // The saved device token is read into deviceTokan before the clearing calls, so the
        // in-memory value survives whatever they remove.
        deviceTokan = Paper.book(CommonData.name).read("device_token");
        CommonData.clearData();
        userData = null;
        Prefs.with(this).removeAll();

        try {
            // DeleteDatabase runs asynchronously, so this method returns before the deletion
            // finishes; any exception from launching it is only printed.
            new DeleteDatabase().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses ContextCompat so the same check works on API levels with and without runtime
     * permissions.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean askUserToGrantPermission(Activity context, String permission, String explanation, int requestCode) {
        Log.e("permission", "permissions" + permission);
        return askUserToGrantPermission(context, new String[]{permission}, explanation, requestCode);
    }

    /**
     * Checks permission and ask if not present
     *
     * @param context
     * @param permissions
     * @param explanation
     * @param requestCode
     * @return true if permission is granted else false
     */
    public boolean askUserToGrantPermission(Activity context, String[] permissions, String explanation, int requestCode) {
        // Holds the first permission in array order that is not granted; null after the loop means
        // every permission is granted, including for an empty array.
        String noGrantPermission = null;
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                noGrantPermission = permission;
                break;
            }
        }
        if (noGrantPermission == null) {
            // All the permission granted
            return true;
        }
        // The rationale check is made only for that first missing permission, not for each missing
        // one.
        boolean explanationRequired = ActivityCompat.shouldShowRequestPermissionRationale(context, noGrantPermission);
        Log.e("ask user", "askUserToGrantPermission: explanationRequired(" + explanationRequired + "): " + noGrantPermission);
        // When a rationale is due, only a toast is shown and no request is made, so the caller
        // must ask again later; otherwise the whole array is requested, including permissions
        // already granted. For example, with CAMERA granted and RECORD_AUDIO denied and no
        // rationale, both are requested with requestCode and false is returned.
        if (explanationRequired) {
            // Show explanation to the user, explanation should contain reason why permission is required
            Toast.makeText(context, explanation == null ? "Please grant permission" : explanation, Toast.LENGTH_SHORT).show();
        } else {
            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(context, permissions, requestCode);
        }
        return false;
    }

    public Integer getIsAppOpen() {
        return isAppOpen;
    }

    public void setIsAppOpen(Integer isAppOpen) {
        this.isAppOpen = isAppOpen;
    }

    /**
     * All seven lifecycle callbacks have empty bodies.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public void initializeServerURL(Context context) {
        // Falls back to Config.getDefaultServerUrl when no server has been saved.
        String url = Paper.book(CommonData.name).read("server_selected", Config.getDefaultServerUrl());
        // Matching is case-insensitive, and a URL that matches none of the known servers leaves
        // the mode at LIVE.
        ConfigMode configMode = ConfigMode.LIVE;
        if (url.equalsIgnoreCase(Config.getLiveServerUrl())) {
            configMode = ConfigMode.LIVE;
        } else if (url.equalsIgnoreCase(Config.getBetaServerUrl())) {
            configMode = ConfigMode.BETA;
        } else if (url.equalsIgnoreCase(Config.getLiveBetaServerUrl())) {
            configMode = ConfigMode.LIVE_BETA;
        } else if (url.equalsIgnoreCase(Config.getAlphaUrl())) {
            configMode = ConfigMode.ALPHA;
        } else if (url.equalsIgnoreCase(Config.getDevServerUrl())) {
            configMode = ConfigMode.DEV;
        } else if (url.equalsIgnoreCase(Config.get3003ServerUrl())) {
            configMode = ConfigMode.DEV3003;
        }

        // Cached REST clients are cleared only when the mode changes, so calling this again with
        // the same server keeps existing clients.
        if (configMode != Config.getConfigMode()) {
            RestClient.clearRestClients();
        }
        Config.setConfigMode(configMode);
        // The stored value is rewritten with the URL for the chosen mode, so an unrecognised saved
        // URL is replaced by the live URL.
        Paper.book(CommonData.name).write("server_selected", Config.getServerUrl());
        RestClient.setupAllClients();
    }

    synchronized public Tracker getGoogleAnalyticsTracker() {
        return AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    /**
     * Sends a screen view and then dispatches queued hits at once rather than waiting for the next
     * scheduled dispatch.
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();
        t.setScreenName(screenName);
        t.send(new HitBuilders.ScreenViewBuilder().build());
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * A null exception is ignored; others are reported as non-fatal, with a description built from
     * the current thread's name and the exception.
     */
    public void trackException(Exception e) {
        if (e != null) {
            getGoogleAnalyticsTracker().send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(this, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }

    public void trackEvent(String category, String action, String label) {
        getGoogleAnalyticsTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * The unchecked cast relies on each list being filled only through addUIListener under its own
     * class key; a missing key gets an empty list stored, so later calls share the same instance.
     */
    private <T extends BaseUIListener> Collection<T> getOrCreateUIListeners(Class<T> listenerClass) {
        @SuppressWarnings("unchecked") Collection<T> listeners = (Collection<T>) uiListeners.get(listenerClass);
        if (listeners == null) {
            listeners = new ArrayList<>();
            uiListeners.put(listenerClass, listeners);
        }
        return listeners;
    }

    /**
     * Returns a read-only view of the live list, so later add or remove calls show through it.
     */
    public <T extends BaseUIListener> Collection<T> getUIListeners(Class<T> listenerClass) {
        return Collections.unmodifiableCollection(getOrCreateUIListeners(listenerClass));
    }

    /**
     * Duplicates are detected with contains, which uses equals, so adding the same listener twice
     * leaves one entry.
     */
    public <T extends BaseUIListener> void addUIListener(Class<T> listenerClass, T listener) {
        if (!getOrCreateUIListeners(listenerClass).contains(listener))
            getOrCreateUIListeners(listenerClass).add(listener);
    }

    public <T extends BaseUIListener> void removeUIListener(Class<T> listenerClass, T listener) {
        getOrCreateUIListeners(listenerClass).remove(listener);
    }

    /**
     * While closed is set this returns an empty list without caching it, so lookups work again
     * after onServiceStarted resets the flag.
     */
    public <T extends BaseManagerInterface> Collection<T> getManagers(Class<T> managerClass) {
        if (closed) return Collections.emptyList();
        @SuppressWarnings("unchecked")
        Collection<T> managers = (Collection<T>) managerInterfaces.get(managerClass);
        if (managers == null) {
            managers = new ArrayList<>();
            // Keeps each registered manager that implements the requested interface, in
            // registration order; the read-only result is cached in managerInterfaces.
            for (Object manager : registeredManagers) {
                if (managerClass.isInstance(manager))
                    managers.add((T) manager);
            }
            managers = Collections.unmodifiableCollection(managers);
            managerInterfaces.put(managerClass, managers);
        }
        return managers;
    }

    private void addManagers() {
        addManager(NetworkManager.getInstance(this));
    }

    private void addManager(Object manager) {
        registeredManagers.add(manager);
    }

    /**
     * Notifies every registered manager that implements OnInitializedListener, through the cached
     * getManagers lookup.
     */
    private void onInitialized() {
        for (OnInitializedListener onInitializedListener : getManagers(OnInitializedListener.class)) {
            Log.i(TAG, "OnInitializedListener onInitialized " + onInitializedListener);
            onInitializedListener.onInitialized();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Repeated calls while serviceStarted is set do nothing, so listeners are initialised only
     * once per start; clearing closed re-enables getManagers.
     */
    public void onServiceStarted() {
        if (serviceStarted)
            return;
        serviceStarted = true;
        closed = false;
        Log.i(TAG, "onServiceStarted in HippoConfig");
        onInitialized();
    }

    /**
     * A second destroy after the service has closed returns early, so onClose runs only once until
     * the next start.
     */
    public void onServiceDestroy() {
        Log.i(TAG, "onServiceDestroy");
        if (closed) {
            Log.i(TAG, "onServiceDestroy closed");
            return;
        }
        onClose();
    }

    private void onClose() {
        Log.i(TAG, "onClose1");
        // Scans registeredManagers directly instead of using getManagers, so OnCloseListener
        // managers are reached even though closed is about to be set.
        for (Object manager : registeredManagers) {
            if (manager instanceof OnCloseListener)
                ((OnCloseListener) manager).onClose();
        }

        closed = true;
        serviceStarted = false;
        Log.i(TAG, "onClose2");
    }


    /**
     * Returns 0 when the package lookup fails, so 0 cannot be told apart from a real version code
     * of 0.
     */
    public int getAppVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Any exception from the lookup yields the literal EMPTY instead of propagating.
     */
    public String getUniqueDeviceId() {
        try {
            return UniqueIMEIID.getUniqueIMEIId(getApplicationContext());
        } catch (Exception e) {
            return "EMPTY";
        }
    }

    public void showToast() throws Exception {
        Toast.makeText(getApplicationContext(), getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears stored data in the background while keeping the file logger's entries.
     */
    class ClearData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Keep the file logger's entries across the data wipe
            CopyOnWriteArrayList<LoggerObj> list = Logger.INSTANCE.getData();
            // The logger entries are captured before the clear, Paper is re-initialised
            // afterwards, and the captured entries are written back; changing this order would
            // lose the entries.
            CommonData.clearData();
            Paper.init(MyApplication.this);
            Logger.INSTANCE.saveAllData(list);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
