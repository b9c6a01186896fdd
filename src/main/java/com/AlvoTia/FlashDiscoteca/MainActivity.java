/*
 * Turns the device torch, a full-screen background, or both into a strobe that either blinks at a
 * fixed interval or pulses with microphone loudness. One toggle drives everything. Switching it on
 * starts a self-reposting flash Runnable and replays the last saved speed button through
 * callOnClick. Switching it off removes both Runnables, turns the torch off, and stops and
 * releases the MediaRecorder. The fields modoActual, velocidad, on and on_musica are shared with
 * those Runnables, which run on the main thread, so new values are read at the next tick.
 * SharedPreferences keep the chosen speed, light mode, launch count and a dialog flag, while
 * banner, interstitial, consent, analytics and in-app review hooks hang off the same lifecycle.
 */
package com.AlvoTia.FlashDiscoteca;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements
        DialogoInfo.pasardatos_btns_dialogo_info_musica,
        Adaptador_Dialogo.pasardatos_btns_dialogo
{

    ///===========================================================================================================================//

    //--------------------------------------------------------------------------------------------------------------------boton do flash
    private ToggleButton btn_on;
    /**
     * btn_1 to btn_9 each set velocidad, from 600 ms down to 25 ms, and save their number 1 to 9
     * under MODO; btn_musica saves 10, so MODO always names which button to replay on the next
     * switch-on.
     */
    private Button btn_musica, btn_menu,
            btn_1, btn_2, btn_3, btn_4, btn_5,
            btn_6, btn_7, btn_8, btn_9;

    //inicio modo luz
    private LinearLayout fondoDinamico, conBotonesModosLuz, conBotonesPrincipal;

    /**
     * Only one of these three is highlighted at a time, by funCambiarBotonModo, and their
     * container is hidden while the toggle is on.
     */
    private Button btn_modo_flash, btn_modo_pantalla, btn_modo_flash_y_pantalla;
    /**
     * Every light test checks membership in a pair: MODO_FLASH or MODO_PANTALLA_FLASH drive the
     * torch, MODO_PANTALLA or MODO_PANTALLA_FLASH drive the background. These values are persisted
     * under MODOLUZ, so renumbering them would reinterpret saved preferences.
     */
    private final int
        MODO_FLASH = 0,
        MODO_PANTALLA = 1,
        MODO_PANTALLA_FLASH = 2;

    /**
     * Restored from MODOLUZ in onCreate. The mode buttons that change it are invisible while the
     * toggle is on, so through the UI it only changes while everything is stopped.
     */
    private int modoActual = MODO_FLASH;
    //fin modo luz

    private CameraManager camManager;
    /**
     * Taken as index 0 of getCameraIdList in onCreate; if that lookup throws, it stays null and
     * every later setTorchMode call throws into its surrounding catch.
     */
    private String cameraId;

    /**
     * Same object as this; kept so the dialog constructors inside lambdas get a Context.
     */
    private Context contexto;
    private SharedPreferences sharedPreferences;
    /**
     * MODO stores the last speed or music button (1 to 10) and MODOLUZ stores the light mode; both
     * go through funGuardarPulsacion.
     */
    private final String
            MODO = "modo",
            MODOLUZ = "modoluz";

    /**
     * One Bundle reused for every analytics event; each event puts the same key and value, so only
     * the event name tells them apart.
     */
    private Bundle params;
    private FirebaseAnalytics mFirebaseAnalytics;

    //--------------------------------------------------------------------------------------------------------------------booleano para saber si la linterna está encendida
    private boolean on = false;
    /**
     * True from the moment btn_musica starts the recorder until a speed button, the toggle or
     * onDestroy stops it. It blocks a second recorder from starting and makes speed buttons call
     * funApagarMusica first. The field on above is the lit/unlit flag used only by
     * sonido_ambiente; met_on_off keeps its own flag.
     */
    private boolean on_musica = false;

    /**
     * Milliseconds between flash ticks. Each tick flips the light, so a full on-off cycle takes
     * twice this value. For example, btn_5 sets 100, giving 100 ms lit and 100 ms dark: five
     * flashes per second. The 2500 default applies only until a saved button is replayed.
     */
    private int velocidad = 2500;

    /**
     * Created in onCreate with the no-argument constructor on the main thread, so their Runnables
     * run on the UI thread and may touch views directly.
     */
    private Handler timerHandler_flash, timerHandler_musica;
    /**
     * Assigned by met_on_off and met_on_off_music and replaced on each start; every
     * removeCallbacks on them sits in a try/catch.
     */
    private Runnable timerRunnable_flash, timerRunnable_musica;

    //--------------------------------------------------------------------------------------------------------------------variables para grabar el sonido
    private MediaRecorder mRecorder;

    /**
     * Assigned only on API 29 and above, where the recorder writes into the app files directory.
     * That is why every archivo.delete() is guarded by the same SDK check, since older versions
     * write to /dev/null and leave this null.
     */
    private File archivo;

    //--------------------------------------------------------------------------------------------------------------------Banner Top

    AdView adView;
    /**
     * Hidden by funCambiarLuzPantalla(true) so the banner does not cover the lit screen.
     */
    private FrameLayout adContainerView;

    //--------------------------------------------------------------------------------------------------------------------Interstitial

    private InterstitialAd mInterstitialAd;

    //*************************************************************================onDestroy()
    @Override
    protected void onDestroy() {

        // The teardown below runs after super.onDestroy; it touches only fields of this activity
        // and system services.
        super.onDestroy();

        // The banner is destroyed unconditionally; the rest of the teardown runs only if the
        // toggle was left on.
        if (adView != null) {
            adView.destroy();
        }

        // Mirrors the off branch of the toggle listener, minus the interstitial, so the torch and
        // recorder are not left running when the activity goes away.
        if (btn_on.isChecked()) {

            btn_on.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorGris)));
            botones_grises();

            try {
                // Removing the pending callback breaks the self-reposting flash loop; without it
                // the Runnable would keep posting itself and calling setTorchMode after the
                // activity is gone.
                timerHandler_flash.removeCallbacks(timerRunnable_flash);
            } catch (Exception ignored) {
                //Si no existe el Handler
            }

            try {
                // Same for the 50 ms microphone loop started by met_on_off_music.
                timerHandler_musica.removeCallbacks(timerRunnable_musica);
            } catch (Exception ignored) {
                //Si no existe el Handler
            }

            try {
                // The torch is a system-level state set through CameraManager, so it is switched
                // off explicitly rather than left to the view teardown.
                camManager.setTorchMode(cameraId, false);
                on = false;
            } catch (Exception ignored) {
                //Si no existe el manager de la linterna
            }

            try {
                // stop() throws if the recorder is null or never started. The catch then falls to
                // funLiberarGrabadora, which releases without stopping, so the recorder is freed
                // in both cases.
                mRecorder.stop();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    archivo.delete();
                mRecorder.release();
                mRecorder = null;
            } catch (Exception ignored) {
                //Si no existe el media recorder
                funLiberarGrabadora();
            }

            on_musica = false;
            // setChecked(false) fires the toggle listener's off branch, which repeats this
            // teardown. Each step there tolerates the already-stopped state, and isDestroyed()
            // keeps the interstitial from showing.
            btn_on.setChecked(false);
            btn_on.setEnabled(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    //*************************************************************================onCreate()
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setTheme must come before super.onCreate and setContentView for the inflated views to
        // use AppTheme.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Consent is initialised before the ads SDK and the banner load; loadBanner builds its
        // request from the stored consent choice through SolitudDeConsentimiento.buildAdRequest.
        SolitudDeConsentimiento solicitudDeConsentimiento = new SolitudDeConsentimiento(this);
        solicitudDeConsentimiento.initialise();

        MobileAds.initialize(this, initializationStatus -> {
        });

        // Ads play with sound muted for the whole app.
        MobileAds.setAppMuted(true);

        //+=========================================================================================================Banner Top
        adView = new AdView(this);
        // The AdView is created in code and added to the layout container before loadBanner sets
        // its unit id and adaptive size.
        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.addView(adView);
        loadBanner();
        //+=========================================================================================================Fin Banner Top

        btn_on = findViewById(R.id.btn_on_id);
        btn_musica = findViewById(R.id.btn_musica_id);

        btn_1 = findViewById(R.id.btn_1_id);
        btn_2 = findViewById(R.id.btn_2_id);
        btn_3 = findViewById(R.id.btn_3_id);
        btn_4 = findViewById(R.id.btn_4_id);
        btn_5 = findViewById(R.id.btn_5_id);
        btn_6 = findViewById(R.id.btn_6_id);
        btn_7 = findViewById(R.id.btn_7_id);
        btn_8 = findViewById(R.id.btn_8_id);
        btn_9 = findViewById(R.id.btn_9_id);
        btn_menu = findViewById(R.id.btn_menu_id);

        //inicio modo luz
        btn_modo_flash = findViewById(R.id.btn_modo_flas);
        btn_modo_pantalla = findViewById(R.id.btn_modo_pantalla);
        btn_modo_flash_y_pantalla = findViewById(R.id.btn_modo_flas_y_pantalla);
        fondoDinamico = findViewById(R.id.fondo_dinamico);
        conBotonesPrincipal = findViewById(R.id.con_botones_principal);
        conBotonesModosLuz = findViewById(R.id.con_botones_modos_luz);
        //fin modo luz

        camManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        contexto = this;
        sharedPreferences = getSharedPreferences(getString(R.string.FILE_KEY), Context.MODE_PRIVATE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        params = new Bundle();
        // Both Handlers must exist before any button listener can fire, because the toggle and the
        // speed buttons post to them.
        timerHandler_flash = new Handler();
        timerHandler_musica = new Handler();

        // Launch counter: the count is read, a review is requested if it is already above 5, and
        // then count + 1 is stored. The first launch reads 0 and stores 1, and the seventh reads
        // 6, so every launch from the seventh on requests a review.
        int veces = sharedPreferences.getInt("key_veces", 0);
        if (veces > 5) {
            opinionesIntegradasEnLaApp();
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("key_veces", ++veces);
        editor.apply();

        //inicio modo luz
        modoActual = sharedPreferences.getInt(MODOLUZ, MODO_FLASH);
        // Highlights the saved light mode, MODO_FLASH by default.
        funCambiarBotonModo(modoActual);
        //fin modo luz

        try {
            // An empty id list throws here and is swallowed, leaving cameraId null; flash and
            // combined modes then light nothing from the torch, and each attempt is caught.
            cameraId = camManager.getCameraIdList()[0];
        } catch (Exception ignored) {
            //Si no existe el manager de la linterna
        }

        // The menu dialog gets this activity as its listener, and the chosen entry comes back
        // through opcion_seleccionada.
        btn_menu.setOnClickListener(v -> {
                            new Adaptador_Dialogo(contexto, MainActivity.this);
            }
        );

        // User taps and programmatic setChecked calls from onBackPressed and onDestroy all arrive
        // here. By the time this runs, isChecked() already reports the new state, which lets the
        // replayed button clicks below pass their isChecked gate.
        btn_on.setOnCheckedChangeListener((compoundButton, marcado) -> {
            if (marcado) {
                // Starts loading an interstitial on switch-on so one may be ready to show at
                // switch-off; loadAd does nothing if an ad is already held.
                loadAd();//inicio de cargar el Intersticial
                btn_on.setEnabled(false);
                btn_on.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_on.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_on.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH){
                    fondoDinamico.setBackgroundResource(R.color.colorNegro);
                    funCambiarLuzPantalla(true);
                }
                // Hides the mode buttons so modoActual cannot change while a loop is running.
                conBotonesModosLuz.setVisibility(View.INVISIBLE);
                //fin modo luz
                met_on_off();
                funRecuperarPulsacion();
                // Keeps the display awake while the strobe runs; it is cleared on every switch-off
                // path.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                btn_on.setEnabled(true);
            } else {
                //inicio mostrar Intersticial
                if (mInterstitialAd != null && !isDestroyed()) {
                    // Shown before the teardown, but not when onDestroy switches off. The ad
                    // callbacks clear the reference once it is dismissed or fails, so the next
                    // switch-on loads a fresh one.
                    mInterstitialAd.show(MainActivity.this);
                }
                //fin mostrar Intersticial
                btn_on.setEnabled(false);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH){
                    fondoDinamico.setBackgroundResource(R.color.colorTransparente);
                    funCambiarLuzPantalla(false);
                }
                // Mode buttons return so the light mode can be changed while stopped.
                conBotonesModosLuz.setVisibility(View.VISIBLE);
                //fin modo luz

                try {
                    // Stops the flash loop before the torch is switched off below, so a pending
                    // tick cannot relight it.
                    timerHandler_flash.removeCallbacks(timerRunnable_flash);
                } catch (Exception ignored) {
                    //Si no existe el Handler
                }

                try {
                    timerHandler_musica.removeCallbacks(timerRunnable_musica);
                } catch (Exception ignored) {
                    //Si no existe el Handler
                }
                // Cleared so btn_musica can start the microphone mode again on the next switch-on.
                on_musica = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                btn_on.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorGris)));
                btn_on.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
                btn_on.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // Greys every speed and music button so none looks selected while stopped.
                botones_grises();

                //inicio modo luz
                fondoDinamico.setBackgroundResource(R.color.colorTransparente);
                //fin modo luz

                try {
                    // on is reset together with the torch so sonido_ambiente starts from the unlit
                    // state next time.
                    camManager.setTorchMode(cameraId, false);
                    on = false;
                } catch (Exception ignored) {
                    //Si no existe el manager de la linterna
                }

                try {
                    // Same stop, delete, release order as onDestroy; a throw from stop() still
                    // frees the recorder through funLiberarGrabadora.
                    mRecorder.stop();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        archivo.delete();
                    mRecorder.release();
                    mRecorder = null;
                } catch (Exception ignored) {
                    //Si no existe el media recorder
                    funLiberarGrabadora();
                }
                btn_on.setEnabled(true);
            }
        });

        // Each speed button follows the same pattern. It does nothing while the toggle is off. It
        // ends microphone mode if that is active, greys all buttons, highlights itself, sets
        // velocidad and saves its number. An already running flash loop picks up the new velocidad
        // at its next reschedule without restarting.
        btn_1.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                // funApagarMusica restarts the flash loop via met_on_off before velocidad is set
                // here; since that first tick waits 100 ms, it still uses the new speed.
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_1.setBackgroundResource(R.drawable.botones_modos_on);
                btn_1.setTextColor(getColor(R.color.colorVerde));
                btn_1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_1.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 600 ms per half-cycle: 1.2 s for one flash.
                velocidad = 600;
                funGuardarPulsacion(MODO, 1);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_2.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_2.setBackgroundResource(R.drawable.botones_modos_on);
                btn_2.setTextColor(getColor(R.color.colorVerde));
                btn_2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_2.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 400 ms per half-cycle: 0.8 s per flash.
                velocidad = 400;
                funGuardarPulsacion(MODO, 2);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_3.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_3.setBackgroundResource(R.drawable.botones_modos_on);
                btn_3.setTextColor(getColor(R.color.colorVerde));
                btn_3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_3.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 300 ms per half-cycle: 0.6 s per flash.
                velocidad = 300;
                funGuardarPulsacion(MODO, 3);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_4.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_4.setBackgroundResource(R.drawable.botones_modos_on);
                btn_4.setTextColor(getColor(R.color.colorVerde));
                btn_4.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_4.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 200 ms per half-cycle: 2.5 flashes per second.
                velocidad = 200;
                funGuardarPulsacion(MODO, 4);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_5.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_5.setBackgroundResource(R.drawable.botones_modos_on);
                btn_5.setTextColor(getColor(R.color.colorVerde));
                btn_5.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_5.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 100 ms per half-cycle: 5 flashes per second.
                velocidad = 100;
                funGuardarPulsacion(MODO, 5);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_6.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_6.setBackgroundResource(R.drawable.botones_modos_on);
                btn_6.setTextColor(getColor(R.color.colorVerde));
                btn_6.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_6.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 90 ms per half-cycle: about 5.6 flashes per second.
                velocidad = 90;
                funGuardarPulsacion(MODO, 6);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_7.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_7.setBackgroundResource(R.drawable.botones_modos_on);
                btn_7.setTextColor(getColor(R.color.colorVerde));
                btn_7.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_7.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 60 ms per half-cycle: about 8.3 flashes per second.
                velocidad = 60;
                funGuardarPulsacion(MODO, 7);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_8.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_8.setBackgroundResource(R.drawable.botones_modos_on);
                btn_8.setTextColor(getColor(R.color.colorVerde));
                btn_8.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_8.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 40 ms per half-cycle: 12.5 flashes per second.
                velocidad = 40;
                funGuardarPulsacion(MODO, 8);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_9.setOnClickListener(v -> {
            if (btn_on.isChecked()) {
                if (on_musica) funApagarMusica();
                botones_grises();
                btn_9.setBackgroundResource(R.drawable.botones_modos_on);
                btn_9.setTextColor(getColor(R.color.colorVerde));
                btn_9.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
                btn_9.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
                // 25 ms per half-cycle: 50 ms cycle, 20 flashes per second, the fastest setting.
                velocidad = 25;
                funGuardarPulsacion(MODO, 9);
                //inicio modo luz
                if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                    funCambiarLuzPantalla(true);
                //fin modo luz
            }
        });

        btn_musica.setOnClickListener(v -> {
            // Runs only while the toggle is on and no recorder is active, so repeated taps cannot
            // stack recorders.
            if (btn_on.isChecked() && on_musica == false) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Without the permission this only asks for it and returns, leaving the flash
                    // loop running; onRequestPermissionsResult re-clicks this button if access is
                    // granted.
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
                } else {
                    // Saving 10 makes the next switch-on replay this button through
                    // funRecuperarPulsacion.
                    funGuardarPulsacion(MODO, 10);
                    // Shows the explanation dialog unless the user turned it off through
                    // inter_info_musica.
                    met_mostrar_dialogo_musica();
                    //inicio modo luz
                    if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH)
                        funCambiarLuzPantalla(true);
                    //fin modo luz

                    try {
                        // The flash loop stops so that only the microphone loop drives the light.
                        timerHandler_flash.removeCallbacks(timerRunnable_flash);
                    } catch (Exception ignored) {
                    }//si no existe el Handler
                    botones_grises();
                    btn_musica.setBackgroundResource(R.drawable.botones_modos_on);
                    btn_musica.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorComplementary)));
                    btn_musica.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorComplementary)));
                    btn_musica.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

                    // A new recorder is built on each start; every stop path releases it and nulls
                    // the field.
                    mRecorder = new MediaRecorder();

                    mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                    mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                    // On API 29 and above the audio goes to a file in the app's files directory,
                    // deleted on stop. Older versions write to /dev/null, so nothing is kept on
                    // disk.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        archivo = new File(getFilesDir() + "/artemporal.mp3");
                        mRecorder.setOutputFile(getFilesDir() + "/artemporal.mp3");
                    } else {
                        mRecorder.setOutputFile("/dev/null");
                    }

                    // A failing prepare or start is swallowed and the loop below still runs.
                    // getMaxAmplitude then throws into the catch that uses 0, so the light never
                    // flips, and the later stop() throws into funLiberarGrabadora.
                    try {
                        mRecorder.prepare();
                        mRecorder.start();
                    } catch (Exception ignored) {
                    }
                    // Polling starts 50 ms later; on_musica is set right after so the speed
                    // buttons know to stop it.
                    met_on_off_music();
                    on_musica = true;
                }
            }
        });

        //inicio modo luz

        //menu modo linterna
        btn_modo_flash.setOnClickListener(l -> {
            // Each mode button sets the mode, highlights it, saves it under MODOLUZ and logs an
            // analytics event named after the mode.
            modoActual = MODO_FLASH;
            funCambiarBotonModo(modoActual);
            funGuardarPulsacion(MODOLUZ, modoActual);
            params.putString("FLASH", "FLASH");
            mFirebaseAnalytics.logEvent("MODO_FLASH", params);
        });

        //menu modo pantalla
        btn_modo_pantalla.setOnClickListener(l -> {
            modoActual = MODO_PANTALLA;
            funCambiarBotonModo(modoActual);
            funGuardarPulsacion(MODOLUZ, modoActual);
            params.putString("FLASH", "FLASH");
            mFirebaseAnalytics.logEvent("MODO_PANTALLA", params);
        });

        //menu modo linterna y pantalla
        btn_modo_flash_y_pantalla.setOnClickListener(l -> {
            modoActual = MODO_PANTALLA_FLASH;
            funCambiarBotonModo(modoActual);
            funGuardarPulsacion(MODOLUZ, modoActual);
            params.putString("FLASH", "FLASH");
            mFirebaseAnalytics.logEvent("MODO_FLASH_MAS_PANTALLA", params);
        });
        //fin modo luz
    }

    //inicio modo luz
    private void funCambiarLuzPantalla(Boolean encendida) {
        // true hides the menu button and banner and dims the main buttons to 30% opacity so the
        // flashing background dominates; false restores all three.
        if (encendida){
            btn_menu.setVisibility(View.INVISIBLE);
            adContainerView.setVisibility(View.GONE);
            conBotonesPrincipal.setAlpha(0.3f);
        } else {
            btn_menu.setVisibility(View.VISIBLE);
            adContainerView.setVisibility(View.VISIBLE);
            conBotonesPrincipal.setAlpha(1f);
        }
    }

    /**
     * Resets all three mode buttons to the off look first, then highlights the one for modo. Any
     * value other than MODO_FLASH or MODO_PANTALLA takes the else branch and highlights the
     * combined button.
     */
    private void funCambiarBotonModo(int modo) {
        btn_modo_flash.setBackgroundResource(R.drawable.botones_modos_of);
        btn_modo_flash.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorGris)));
        btn_modo_flash.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_modo_flash.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_modo_pantalla.setBackgroundResource(R.drawable.botones_modos_of);
        btn_modo_pantalla.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorGris)));
        btn_modo_pantalla.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_modo_pantalla.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_modo_flash_y_pantalla.setBackgroundResource(R.drawable.botones_modos_of);
        btn_modo_flash_y_pantalla.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorGris)));
        btn_modo_flash_y_pantalla.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_modo_flash_y_pantalla.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        if (modo == MODO_FLASH) {
            btn_modo_flash.setBackgroundResource(R.drawable.botones_modos_on);
            btn_modo_flash.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
            btn_modo_flash.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
            btn_modo_flash.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorVerde)));
        } else if (modo == MODO_PANTALLA) {
            btn_modo_pantalla.setBackgroundResource(R.drawable.botones_modos_on);
            // Each mode uses its own highlight color: green for flash, colorAnalogousTercero for
            // screen, and colorTriadicPrimero for both.
            btn_modo_pantalla.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorAnalogousTercero)));
            btn_modo_pantalla.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
            btn_modo_pantalla.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorAnalogousTercero)));
        } else {
            btn_modo_flash_y_pantalla.setBackgroundResource(R.drawable.botones_modos_on);
            btn_modo_flash_y_pantalla.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTriadicPrimero)));
            btn_modo_flash_y_pantalla.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
            btn_modo_flash_y_pantalla.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorTriadicPrimero)));
        }
    }
    //fin modo luz

    public void funApagarMusica() {

        // Stops the 50 ms polling before the recorder, so a pending tick cannot read a released
        // recorder.
        try {
            timerHandler_musica.removeCallbacks(timerRunnable_musica);
        } catch (Exception ignored) {
            //si no existe el Handler
        }
        try {
            // Same stop, delete, release sequence as the toggle's off branch, with
            // funLiberarGrabadora freeing the recorder if stop() throws.
            mRecorder.stop();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                archivo.delete();
            mRecorder.release();
            mRecorder = null;
        } catch (Exception ignored) {
            //no le hagas nada
            funLiberarGrabadora();
        }
        on_musica = false;
        // Restarts the flash loop, since btn_musica removed it; velocidad is set by the calling
        // speed button before the first tick fires 100 ms later.
        met_on_off();
    }

    /**
     * For a catch after mRecorder.stop(): stop also throws when the recorder never started or was
     * stopped at once, and the recorder is still released and its file deleted.
     */
    private void funLiberarGrabadora() {
        // The null check makes a second call, or a call after a normal release, do nothing.
        if (mRecorder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                archivo.delete();
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void funGuardarPulsacion(String id, int valor) {
        // apply() writes to disk asynchronously, but the in-memory preferences update at once, so
        // funRecuperarPulsacion right after sees the new value.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(id, valor);
        editor.apply();
    }

    public void funRecuperarPulsacion() {
        // Defaults to 1, so the first switch-on replays btn_1 at 600 ms. A stored value outside 1
        // to 10 clicks nothing and leaves velocidad at its current value, 2500 on a fresh start.
        int pulsacion = sharedPreferences.getInt(MODO, 1);
        switch (pulsacion) {
            case 1:
                btn_1.callOnClick();
                break;
            case 2:
                btn_2.callOnClick();
                break;
            case 3:
                btn_3.callOnClick();
                break;
            case 4:
                btn_4.callOnClick();
                break;
            case 5:
                btn_5.callOnClick();
                break;
            case 6:
                btn_6.callOnClick();
                break;
            case 7:
                btn_7.callOnClick();
                break;
            case 8:
                btn_8.callOnClick();
                break;
            case 9:
                btn_9.callOnClick();
                break;
            case 10:
                // Replaying 10 goes through btn_musica's permission check, so a revoked permission
                // triggers the request again.
                btn_musica.callOnClick();
                break;
            default:
                break;
        }
    }

    public void met_on_off_music() {
        // The same Runnable reposts itself every 50 ms, about 20 loudness samples per second,
        // until removeCallbacks is called on timerHandler_musica.
        timerRunnable_musica = () -> {
            sonido_ambiente();
            int retraso = 50;
            timerHandler_musica.postDelayed(timerRunnable_musica, retraso);
        };
        int retraso = 50;
        timerHandler_musica.postDelayed(timerRunnable_musica, retraso);
    }

    /**
     * Samples the microphone and flips the light on loud input. MediaRecorder.getMaxAmplitude
     * returns the peak since the previous call, so each tick sees the loudest sample of the last
     * 50 ms. Above 2500 the light flips: lit goes dark and dark goes lit. At 2500 or below nothing
     * changes. Trace from dark: 3000 lights it, then 4000 darkens it, then 1000 leaves it dark.
     */
    public void sonido_ambiente() {
        int amplitud;
        if (mRecorder != null) {
            try {
                amplitud = mRecorder.getMaxAmplitude();
            } catch (Exception ignored) {
                // A recorder that never started or is in a bad state throws here; treating that as
                // 0 keeps the light unchanged.
                amplitud = 0;
            }

            // The first branch only darkens; the else branch lights only when the sample is loud,
            // so quiet input falls through both without changing anything.
            if (amplitud > 2500 && on) {
                try {
                    // In the combined mode both the torch and the background change and on is set
                    // twice to the same value; in screen mode the torch is never touched.
                    if (modoActual == MODO_FLASH || modoActual == MODO_PANTALLA_FLASH) {
                        camManager.setTorchMode(cameraId, false);
                        on = false;
                    }
                    if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH) {
                        fondoDinamico.setBackgroundResource(R.color.colorNegro);
                        on = false;
                    }
                } catch (Exception ignored) {
                }
            } else {
                try {
                    if (amplitud > 2500) {
                        if (modoActual == MODO_FLASH || modoActual == MODO_PANTALLA_FLASH) {
                            camManager.setTorchMode(cameraId, true);
                            on = true;
                        }
                        if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH) {
                            fondoDinamico.setBackgroundResource(R.color.colorBlanco);
                            on = true;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void met_on_off() {
        // A one-element array gives the lambda a mutable flag that persists between ticks. It
        // starts false, so the first tick lights. Each call makes a fresh flag together with a
        // fresh Runnable.
        Boolean[] encendida = {false};
        timerRunnable_flash = () -> {

            try {
                if (encendida[0]) {
                    // The tick flips whichever outputs the current mode drives. For example, with
                    // velocidad 200 the light goes on at 100 ms, off at 300 ms and on at 500 ms.
                    if (modoActual == MODO_FLASH || modoActual == MODO_PANTALLA_FLASH) {
                        camManager.setTorchMode(cameraId, false);
                        encendida[0] = false;
                    }
                    if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH) {
                        fondoDinamico.setBackgroundResource(R.color.colorNegro);
                        encendida[0] = false;
                    }
                } else {
                    if (modoActual == MODO_FLASH || modoActual == MODO_PANTALLA_FLASH) {
                        camManager.setTorchMode(cameraId, true);
                        encendida[0] = true;
                    }
                    if (modoActual == MODO_PANTALLA || modoActual == MODO_PANTALLA_FLASH) {
                        fondoDinamico.setBackgroundResource(R.color.colorBlanco);
                        encendida[0] = true;
                    }
                }
            } catch (Exception ignored) {
                //Si la linterna no funciona sigue con la siguiente linea
            }

            // This line sits outside the try, so a throwing setTorchMode skips the rest of this
            // tick, including the background in combined mode, but the loop keeps running.
            // velocidad is read fresh here, so speed changes apply from the next delay.
            timerHandler_flash.postDelayed(timerRunnable_flash, velocidad);
        };
        int retraso = 100;
        // The first tick waits 100 ms rather than velocidad, which lets callers set the speed
        // right after starting the loop.
        timerHandler_flash.postDelayed(timerRunnable_flash, retraso);
    }

    /**
     * Puts all ten mode buttons into the off look. The numbered buttons change text color while
     * btn_musica changes its foreground tint. Callers highlight the chosen button after this.
     */
    public void botones_grises() {
        btn_1.setBackgroundResource(R.drawable.botones_modos_of);
        btn_1.setTextColor(getColor(R.color.colorGris));
        btn_1.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_1.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_2.setBackgroundResource(R.drawable.botones_modos_of);
        btn_2.setTextColor(getColor(R.color.colorGris));
        btn_2.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_2.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_3.setBackgroundResource(R.drawable.botones_modos_of);
        btn_3.setTextColor(getColor(R.color.colorGris));
        btn_3.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_3.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_4.setBackgroundResource(R.drawable.botones_modos_of);
        btn_4.setTextColor(getColor(R.color.colorGris));
        btn_4.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_4.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_5.setBackgroundResource(R.drawable.botones_modos_of);
        btn_5.setTextColor(getColor(R.color.colorGris));
        btn_5.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_5.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_6.setBackgroundResource(R.drawable.botones_modos_of);
        btn_6.setTextColor(getColor(R.color.colorGris));
        btn_6.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_6.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_7.setBackgroundResource(R.drawable.botones_modos_of);
        btn_7.setTextColor(getColor(R.color.colorGris));
        btn_7.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_7.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_8.setBackgroundResource(R.drawable.botones_modos_of);
        btn_8.setTextColor(getColor(R.color.colorGris));
        btn_8.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_8.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_9.setBackgroundResource(R.drawable.botones_modos_of);
        btn_9.setTextColor(getColor(R.color.colorGris));
        btn_9.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_9.setBackgroundTintMode(PorterDuff.Mode.DARKEN);

        btn_musica.setBackgroundResource(R.drawable.botones_modos_of);
        btn_musica.setForegroundTintList(ColorStateList.valueOf(getColor(R.color.colorGris)));
        btn_musica.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.colorTransparente)));
        btn_musica.setBackgroundTintMode(PorterDuff.Mode.DARKEN);
    }

    //se ejecuta el codigo cuando pulso una de las dos opciones que hay en el dialogo que avisa de como funciona la musica en el celular
    @Override
    public void inter_info_musica(boolean mostrar_info_musica) {

        // Stores the dialog's choice under "info"; false stops met_mostrar_dialogo_musica from
        // showing the explanation again.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("info", mostrar_info_musica);
        editor.apply();
    }

    public void met_mostrar_dialogo_musica() {

        // Defaults to true, so the explanation appears on each music start until the user chooses
        // otherwise.
        Boolean info_musica = sharedPreferences.getBoolean("info", true);

        if (info_musica) {
            new DialogoInfo(contexto, MainActivity.this);
        }
    }

    //Opcion dialogo del menu
    @Override
    public void opcion_seleccionada(String opcion) {
        // Dispatches on the string sent by the menu dialog; an unmatched string falls out of the
        // switch without doing anything.
        switch (opcion) {
            case "privacidad":

                // Opens the privacy policy page in an external app via ACTION_VIEW.
                Intent navegador = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.example/politica-de-privacidad/"));
                startActivity(navegador);
                params.putString("FLASH", "FLASH");
                mFirebaseAnalytics.logEvent("PRIVACIDAD", params);
                break;
            case "compartir":

                final String appPackageName = getPackageName();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text is the app's own string resource plus the store listing link
                // built from this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, (getString(R.string.texto_para_compartir) + "\n" + Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                sendIntent.setType("text/plain");
                // A null chooser title lets the system use its default title.
                startActivity(Intent.createChooser(sendIntent, null));
                params.putString("FLASH", "FLASH");
                mFirebaseAnalytics.logEvent("COMPARTIR", params);
                break;
            case "anuncios":
                //elegir anuncios personalidos o no
                SolitudDeConsentimiento solicitudDeConsentimiento = new SolitudDeConsentimiento(this);
                // Clearing the stored consent before initialise makes the consent form run again,
                // and later ad requests follow the new answer.
                solicitudDeConsentimiento.resetConsent();
                solicitudDeConsentimiento.initialise();
                params.putString("FLASH", "FLASH");
                mFirebaseAnalytics.logEvent("ANUNCIOS", params);

                break;
            case "salir":

                // Calls the inherited back handling directly, skipping this class's override that
                // would only switch the toggle off; the teardown is then left to onDestroy.
                super.onBackPressed();
                params.putString("FLASH", "FLASH");
                mFirebaseAnalytics.logEvent("SALIR_DE_LA_APP", params);
                break;
            case "valorar":

                final String appPackageNameValorar = getPackageName();
                try {
                    // The store listing page is opened through ACTION_VIEW;
                    // ActivityNotFoundException is caught so a device with no app for the link
                    // does not crash.
                    Intent navegadorValorar = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageNameValorar));
                    startActivity(navegadorValorar);
                } catch (ActivityNotFoundException notFoundException) {
                    //no se encuentra la app
                }
                params.putString("FLASH", "FLASH");
                mFirebaseAnalytics.logEvent("VALORAR", params);
                break;
        }
    }

    /**
     * The unit id comes from funCodigoBanner, so about 90% of launches use the primary banner id
     * and the rest one of five alternatives.
     */
    private void loadBanner() {
        // Create an ad request; it follows the stored consent choice.
        AdRequest adRequest = SolitudDeConsentimiento.buildAdRequest(this);

        // Start loading the ad in the background.
        adView.setAdUnitId(funCodigoBanner());
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @NonNull
    private AdSize getAdSize() {
        // Adaptive banners need the width in dp: widthPixels divided by density, truncated. For
        // example, 1080 px at density 2.75 gives 392.7, cast to 392.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // While running, back only switches the toggle off through its listener, which may show
        // the interstitial; a second back press then leaves the activity.
        if (btn_on.isChecked())
            btn_on.setChecked(false);
        else
            super.onBackPressed();
    }

    //Inicio carga interstitial
    public void loadAd() {
        // Loads only when no ad is held. Loading is asynchronous, so a switch-off before the load
        // finishes shows nothing, and the ad is kept for the next switch-off.
        if (mInterstitialAd == null) {
            AdRequest adRequest = SolitudDeConsentimiento.buildAdRequest(this);
            InterstitialAd.load(MainActivity.this, funCodigoIntersticial(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    //FIN carga interstitial

    //inicio opiniones in-app

    public void opinionesIntegradasEnLaApp() {
        // Asks the review API for a review flow and launches it only if the request succeeds;
        // failures and the flow's outcome are ignored.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                });
            }
        });
    }
    //fin opiniones in-app

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not checked, so this handles the result of btn_musica's request with code
        // 1000. A grant re-clicks btn_musica, which now passes the permission check if the toggle
        // is still on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            btn_musica.callOnClick();
        } else if (sharedPreferences.getInt(MODO, 1) == 10) {
            funGuardarPulsacion(MODO, 1);
            funRecuperarPulsacion();
        }
    }

    private String funCodigoIntersticial() {
        String primero = getString(R.string.anuncio_inters_primero);

        //agregado aleatoriedad
        Random rand = new Random();
        // nextInt(10) + 1 gives 1 to 10 uniformly, so the primary id is kept 90% of the time. On a
        // 10, one of five alternative ids is chosen uniformly, 2% each overall.
        int porcentaje = rand.nextInt(10) + 1;
        if (porcentaje == 10) {
            int aleatorio = rand.nextInt(5) + 1;
            primero = aleatorio == 1 ? getString(R.string.anuncio_inters_bajo) : aleatorio == 2 ? getString(R.string.anuncio_inters_medio) : aleatorio == 3 ? getString(R.string.anuncio_inters_alto) : aleatorio == 4 ? getString(R.string.anuncio_inters_1) : getString(R.string.anuncio_inters_15);
        }
        return primero;
    }

    private String funCodigoBanner() {
        String primero = getString(R.string.anuncio_banner_primero);

        //agregado aleatoriedad
        Random rand = new Random();
        // Same split as the interstitial: 90% primary banner id, and 2% for each of the five
        // alternatives.
        int porcentaje = rand.nextInt(10) + 1;
        if (porcentaje == 10) {
            int aleatorio = rand.nextInt(5) + 1;
            primero = aleatorio == 1 ? getString(R.string.anuncio_banner_bajo) : aleatorio == 2 ? getString(R.string.anuncio_banner_medio) : aleatorio == 3 ? getString(R.string.anuncio_banner_alto) : aleatorio == 4 ? getString(R.string.anuncio_banner_05) : getString(R.string.anuncio_banner_1);
        }
        return primero;
    }
}
