package zalvaren.modpixelmon;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vungle.publisher.VunglePub;

import zalvaren.modpixelmon.panel.ControlPanel;
import zalvaren.modpixelmon.panel.ControlPanelJson;
import zalvaren.modpixelmon.panel.Downloader;
import zalvaren.modpixelmon.panel.PanelManager;

/**
 * Receives the control panel result through Downloader. processControlPanelFinish runs on the main
 * thread once the ControlPanel task completes.
 */
public class MainActivity extends AppCompatActivity implements  Downloader{

    final VunglePub vunglePub = VunglePub.getInstance();
    final String app_id = "YOUR_VUNGLE_APP_ID";

    private Button promotion;
    private String textCrossPromotion;

    private Interstitial interstitial_AppNext;

    /**
     * Static, and null until processControlPanelFinish or cargarPanel assigns it. It stays null
     * while no panel was downloaded or stored.
     */
    static  ControlPanelJson controlPanelJson;

    private AdView adView;
    private InterstitialAd interstitialAd;

    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vunglePub.init(this, app_id);
        setContentView(R.layout.activity_main);

        interstitial_AppNext = new Interstitial(this,getResources().getString(R.string.appNext));

        promotion= findViewById(R.id.btnPromotion);

        promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCrossPromotion throws while controlPanelJson is still null, and the catch
                // then leaves the click without effect.
                try {
                    String url = controlPanelJson.getCrossPromotion();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    // The activity finishes after opening the link, so returning from the browser
                    // does not come back to this screen.
                    MainActivity.this.finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        adView = findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);

        interstitialAd=new InterstitialAd(this,getResources().getString(R.string.facebookInt));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            // A failed Facebook interstitial falls back to the AppNext interstitial.
            @Override
            public void onError(Ad ad, AdError adError) {
                interstitial_AppNext.showAd();
            }

            // The interstitial is shown as soon as it loads, so the loadAd call in
            // showControlPanel is what brings it on screen.
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        // After the interstitial exists, as a stored panel may load it at once.
        cargarPanel();

        WebView web = this.findViewById(R.id.webView);
        web.loadUrl("file:///android_asset/index.html");

        next = findViewById(R.id.nextButton);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, InstructionsActivity.class);
                startActivity(intent);

            }
        });



    }

    // The ads hold this activity, so they are released with it, also when it is recreated.
    @Override
    protected void onDestroy() {
        adView.destroy();
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Starts the panel download only when PanelManager reports that an update is needed. The
     * result comes back through processControlPanelFinish; otherwise the stored panel is shown.
     */
    public void cargarPanel(){
        if(PanelManager.isUpdateNeeded(getApplicationContext())){
            ControlPanel controlPanel=new ControlPanel(getApplicationContext());
            // Must be set before execute, because onPostExecute calls the delegate without
            // checking it.
            controlPanel.delegate=this;
            try {
                controlPanel.execute(getString(R.string.pageControlPanel));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            controlPanelJson=PanelManager.getControlPanel(getApplicationContext());
            showControlPanel();
        }

    }

    @Override
    public void processControlPanelFinish(Object output) {
        String json=(String)output;
       Gson gson=new Gson();
       try {
           controlPanelJson=gson.fromJson(json,ControlPanelJson.class);
       }catch (JsonSyntaxException e){
           // Text between the markers that is not a panel is dropped, like a failed download
           e.printStackTrace();
           return;
       }
       // The download yields null when the panel could not be fetched
       if(controlPanelJson==null){
           return;
       }
       PanelManager.updateControlPanel(getApplicationContext(),controlPanelJson);
       showControlPanel();
    }

    private void showControlPanel(){
       textCrossPromotion=controlPanelJson.getMessageCrossPromotion();
        promotion.setText(textCrossPromotion);
        // Exact, case-sensitive match: only "Y" loads the Facebook interstitial, and null or any
        // other value leaves it unloaded.
        if("Y".equals(controlPanelJson.getActivateAds())){
            interstitialAd.loadAd();
        }
    }
}
