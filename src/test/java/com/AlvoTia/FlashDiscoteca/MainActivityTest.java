/*
 * Robolectric tests drive MainActivity as a user would. Before each test a camera "0" is
 * registered with its torch off and the microphone level is reset. Each test launches through the
 * launcher intent, clicks views by id and advances the main looper's virtual clock. It then reads
 * back the torch, window flags, views, preferences and logs. The ad, review and analytics classes
 * the app calls write to the log under the tags AdRequest, ReviewManager and FirebaseAnalytics, so
 * ShadowLog is how the tests see what reached them.
 */
package com.AlvoTia.FlashDiscoteca;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Microfono.class)
public class MainActivityTest {

    /** The microphone's loudness, which Robolectric's MediaRecorder always reports as 0. */
    @Implements(MediaRecorder.class)
    public static class Microfono extends ShadowMediaRecorder {
        /**
         * Static, so every MediaRecorder the activity creates reports the same value. preparar
         * resets it to 0 so a loud value set by one test does not carry into the next.
         */
        static int amplitud;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitud;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager camara;
    /**
     * Kept so a test can drive later lifecycle steps, such as pause, stop and destroy, on the same
     * activity.
     */
    private ActivityController<MainActivity> controlador;
    private MainActivity actividad;

    @Before
    public void preparar() throws Exception {
        camara = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(camara).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // Each test starts with the torch off; linterna() then reads the shadow's torch state for
        // camera "0".
        camara.setTorchMode("0", false);
        Microfono.amplitud = 0;
    }

    private MainActivity lanzar() {
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Each call builds a new activity. Preferences and the stored consent choice stay between
        // calls within a test, which is how the consent and review tests act out a second start.
        controlador = Robolectric.buildActivity(MainActivity.class, lanzador).setup();
        return actividad = controlador.get();
    }

    private SharedPreferences preferencias() {
        return app.getSharedPreferences(app.getString(R.string.FILE_KEY), Context.MODE_PRIVATE);
    }

    private void pulsar(int id) {
        actividad.findViewById(id).performClick();
    }

    private void esperar(long ms) {
        // Advances the looper clock by ms and runs every task due by then, so delayed blink
        // callbacks fire deterministically. The times in the tests add up from the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean linterna() {
        return shadowOf(camara).getTorchMode("0");
    }

    private int fondo() {
        // Casts to ColorDrawable, so this fails if the background is anything other than a plain
        // colour.
        return ((ColorDrawable) actividad.findViewById(R.id.fondo_dinamico).getBackground()).getColor();
    }

    private boolean pantallaEncendida() {
        return (actividad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    private AdView banner() {
        return (AdView) ((FrameLayout) actividad.findViewById(R.id.ad_view_container)).getChildAt(0);
    }

    private List<String> eventos() {
        List<String> eventos = new ArrayList<>();
        // Each message is the event name, a space and then its params, so the first word is the
        // name; "VALORAR null" gives "VALORAR".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) eventos.add(item.msg.split(" ")[0]);
        return eventos;
    }

    private void permitirMicrofono() {
        // Makes permission checks report RECORD_AUDIO as granted; it does not answer a pending
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private void responderPermiso(int resultado) {
        // Robolectric records permission requests but never answers them, so the test calls the
        // callback itself with request code 1000 and a single RECORD_AUDIO result.
        actividad.onRequestPermissionsResult(1000, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{resultado});
    }

    @Test
    public void lanzamientoMuestraPantallaBannerConsentimientoYModoGuardado() {
        // A saved modoluz of 1 must highlight the screen-mode button and leave the flash-mode
        // button transparent. A first launch from empty preferences sets key_veces to 1.
        preferencias().edit().putInt("modoluz", 1).commit();
        lanzar();

        assertTrue(actividad.findViewById(R.id.btn_on_id).isShown());
        FrameLayout contenedor = actividad.findViewById(R.id.ad_view_container);
        assertTrue(contenedor.getChildAt(0) instanceof AdView);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, preferencias().getInt("key_veces", 0));
        assertEquals(app.getColor(R.color.colorAnalogousTercero),
                actividad.findViewById(R.id.btn_modo_pantalla).getBackgroundTintList().getDefaultColor());
        assertEquals(app.getColor(R.color.colorTransparente),
                actividad.findViewById(R.id.btn_modo_flas).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void interruptorParpadeaCada600msYAlApagarloTodoSeDetiene() {
        lanzar();
        pulsar(R.id.btn_on_id);
        assertTrue(pantallaEncendida());
        assertEquals(View.INVISIBLE, actividad.findViewById(R.id.con_botones_modos_luz).getVisibility());

        // The torch flips every 600 ms starting 100 ms after the click: on at 100 and 699 ms, off
        // at 700, on again at 1300.
        esperar(100);
        assertTrue(linterna());
        esperar(599);
        assertTrue(linterna());
        esperar(1);
        assertFalse(linterna());
        esperar(600);
        assertTrue(linterna());

        pulsar(R.id.btn_on_id);
        assertFalse(linterna());
        assertFalse(pantallaEncendida());
        assertEquals(View.VISIBLE, actividad.findViewById(R.id.con_botones_modos_luz).getVisibility());
        // Two more seconds with no flash show that the pending callbacks were removed, not just
        // the torch switched off.
        esperar(2000);
        assertFalse(linterna());
    }

    @Test
    public void velocidadSeIgnoraApagadaSeGuardaEncendidaYSeRepite() {
        lanzar();
        // A speed pressed while switched off saves nothing: the key modo stays absent.
        pulsar(R.id.btn_3_id);
        assertFalse(preferencias().contains("modo"));

        pulsar(R.id.btn_on_id);
        pulsar(R.id.btn_9_id);
        assertEquals(9, preferencias().getInt("modo", 0));
        pulsar(R.id.btn_on_id);

        // Switching on with speed 9 saved: on at 100 ms and already off by 125, so each phase
        // lasts no more than 25 ms. The button for the current speed turns green.
        pulsar(R.id.btn_on_id);
        esperar(100);
        assertTrue(linterna());
        esperar(25);
        assertFalse(linterna());
        assertEquals(app.getColor(R.color.colorVerde), ((Button) actividad.findViewById(R.id.btn_9_id)).getCurrentTextColor());
    }

    @Test
    public void modoPantallaHaceParpadearElFondoYOcultaMenuYBanner() {
        lanzar();
        pulsar(R.id.btn_modo_pantalla);
        assertEquals(1, preferencias().getInt("modoluz", 0));
        assertTrue(eventos().contains("MODO_PANTALLA"));

        // While running in screen mode, the menu, banner and main buttons are hidden or dimmed to
        // alpha 0.3. The background starts black, turns white at 100 ms and black again at 700 ms,
        // and the torch stays off. Switching off brings the menu and banner back.
        pulsar(R.id.btn_on_id);
        assertEquals(View.INVISIBLE, actividad.findViewById(R.id.btn_menu_id).getVisibility());
        assertEquals(View.GONE, actividad.findViewById(R.id.ad_view_container).getVisibility());
        assertEquals(0.3f, actividad.findViewById(R.id.con_botones_principal).getAlpha(), 0.001f);
        assertEquals(app.getColor(R.color.colorNegro), fondo());
        esperar(100);
        assertEquals(app.getColor(R.color.colorBlanco), fondo());
        esperar(600);
        assertEquals(app.getColor(R.color.colorNegro), fondo());
        assertFalse(linterna());

        pulsar(R.id.btn_on_id);
        assertEquals(View.VISIBLE, actividad.findViewById(R.id.btn_menu_id).getVisibility());
        assertEquals(View.VISIBLE, actividad.findViewById(R.id.ad_view_container).getVisibility());
    }

    @Test
    public void modoFlashYPantallaCambiaLosDosALaVez() {
        lanzar();
        pulsar(R.id.btn_modo_flas_y_pantalla);
        pulsar(R.id.btn_on_id);
        // Torch and background change together: on and white at 100 ms, off and black at 700 ms.
        esperar(100);
        assertTrue(linterna());
        assertEquals(app.getColor(R.color.colorBlanco), fondo());
        esperar(600);
        assertFalse(linterna());
        assertEquals(app.getColor(R.color.colorNegro), fondo());
    }

    @Test
    public void musicaPidePermisoYConElLosGolpesCambianLaLuz() {
        lanzar();
        pulsar(R.id.btn_on_id);
        pulsar(R.id.btn_musica_id);
        // With the switch on, the music button first asks for RECORD_AUDIO.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(actividad).getLastRequestedPermission().requestedPermissions[0]);

        permitirMicrofono();
        responderPermiso(PackageManager.PERMISSION_GRANTED);
        // Once the permission is granted, the saved mode becomes 10.
        assertEquals(10, preferencias().getInt("modo", 0));
        // An amplitude of 3000 lights the torch within 50 ms and it is off again 50 ms later. At
        // an amplitude of 100 the torch stays dark for 500 ms.
        Microfono.amplitud = 3000;
        esperar(50);
        assertTrue(linterna());
        esperar(50);
        assertFalse(linterna());
        Microfono.amplitud = 100;
        esperar(500);
        assertFalse(linterna());

        // A speed button ends music mode and blinking starts again.
        pulsar(R.id.btn_2_id);
        esperar(100);
        assertTrue(linterna());
        // With speed 2 a phase lasts no more than 400 ms, shorter than the 600 ms seen with mode
        // 1.
        esperar(400);
        assertFalse(linterna());
    }

    @Test
    public void musicaDenegadaVuelveAlModo1YSigueParpadeando() {
        // A saved mode of 10 makes the switch-on itself ask for the microphone. A denial saves
        // mode 1 and the 600 ms blink goes on.
        preferencias().edit().putInt("modo", 10).commit();
        lanzar();
        pulsar(R.id.btn_on_id);
        assertNotNull(shadowOf(actividad).getLastRequestedPermission());

        responderPermiso(PackageManager.PERMISSION_DENIED);
        assertEquals(1, preferencias().getInt("modo", 0));
        esperar(100);
        assertTrue(linterna());
        esperar(600);
        assertFalse(linterna());
    }

    @Test
    public void avisoDeMusicaDejaDeMostrarseConLaCasillaMarcada() {
        permitirMicrofono();
        lanzar();
        pulsar(R.id.btn_on_id);
        pulsar(R.id.btn_musica_id);
        // With the permission already granted, the music button opens the notice dialog.
        Dialog aviso = ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());

        ((CheckBox) aviso.findViewById(R.id.chek_info_musica_id)).setChecked(true);
        aviso.findViewById(R.id.btn_besbloqueo_si_ok).performClick();
        assertFalse(aviso.isShowing());
        // Ticking the box and confirming stores info as false.
        assertFalse(preferencias().getBoolean("info", true));

        // Music is the saved mode, so the next switch-on starts it again, this time with no notice.
        pulsar(R.id.btn_on_id);
        pulsar(R.id.btn_on_id);
        // on_musica is read by reflection because no view shows it. The latest dialog is still the
        // first notice, so no new notice was shown.
        assertTrue(ReflectionHelpers.<Boolean>getField(actividad, "on_musica"));
        assertSame(aviso, ShadowDialog.getLatestDialog());
    }

    private Dialog abrirMenu() {
        pulsar(R.id.btn_menu_id);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuCadaOpcionHaceLoSuyoYRegistraSuEvento() {
        lanzar();
        // The store link that both rating and sharing use.
        String tienda = "http://play.google.com/store/apps/details?id=" + app.getPackageName();

        abrirMenu().findViewById(R.id.btn_valorar_id).performClick();
        Intent valorar = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, valorar.getAction());
        assertEquals(tienda, valorar.getDataString());

        abrirMenu().findViewById(R.id.btn_compartir_id).performClick();
        Intent compartir = shadowOf(actividad).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, compartir.getAction());
        String texto = compartir.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(app.getString(R.string.texto_para_compartir) + "\n" + tienda, texto);

        abrirMenu().findViewById(R.id.btn_privacidad_google_play_id).performClick();
        assertEquals("https://apps.example/politica-de-privacidad/", shadowOf(actividad).getNextStartedActivity().getDataString());

        // Answering the launch form first shows that the ads privacy option still opens a fresh
        // form after a choice is stored.
        AlertDialog consentimiento = ShadowAlertDialog.getLatestAlertDialog();
        consentimiento.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted to the main looper before the menu is opened again.
        shadowOf(Looper.getMainLooper()).idle();
        abrirMenu().findViewById(R.id.btn_privacidad_id).performClick();
        assertNotSame(consentimiento, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        Dialog menu = abrirMenu();
        menu.findViewById(R.id.button_cerrar_menu).performClick();
        assertFalse(menu.isShowing());
        // Closing the menu starts no activity and does not finish this one.
        assertNull(shadowOf(actividad).getNextStartedActivity());
        assertFalse(actividad.isFinishing());

        abrirMenu().findViewById(R.id.btn_menu_opciones_salir).performClick();
        assertTrue(actividad.isFinishing());
        // One event per option, in order; closing the menu logs none.
        assertEquals(List.of("VALORAR", "COMPARTIR", "PRIVACIDAD", "ANUNCIOS", "SALIR_DE_LA_APP"), eventos());
    }

    @Test
    public void consentimientoSoloSePideMientrasNoHayEleccionYLlegaALosAnuncios() {
        lanzar();
        AlertDialog formulario = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(formulario.isShowing());
        // Before any choice, the banner request carries no AdMob extras and is logged as null.
        // After choosing non-personalised ads, a new banner request carries npa=1.
        assertEquals("banner null", ultimaPeticion());
        formulario.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(formulario.isShowing());
        assertEquals("banner Bundle[{npa=1}]", ultimaPeticion());

        // A second launch with the choice stored shows no new form. Both the banner and the
        // interstitial loaded at switch-on keep npa=1.
        lanzar();
        assertSame(formulario, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("banner Bundle[{npa=1}]", ultimaPeticion());
        pulsar(R.id.btn_on_id);
        assertEquals("interstitial Bundle[{npa=1}]", ultimaPeticion());
    }

    private String ultimaPeticion() {
        List<ShadowLog.LogItem> peticiones = ShadowLog.getLogsForTag("AdRequest");
        return peticiones.get(peticiones.size() - 1).msg;
    }

    @Test
    public void opinionSePideDesdeElSeptimoArranque() {
        // Starting from 5, the first launch makes 6 and asks for nothing; the second makes 7 and
        // launches one review flow.
        preferencias().edit().putInt("key_veces", 5).commit();
        lanzar();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").isEmpty());
        lanzar();
        assertEquals(1, ShadowLog.getLogsForTag("ReviewManager").size());
    }

    @Test
    public void bannerOcupaElAnchoDeLaPantallaEIntersticialSeRenueva() {
        lanzar();
        AdView banner = banner();
        // The banner's size is built from the screen width in dp.
        assertEquals(app.getResources().getConfiguration().screenWidthDp, banner.getAdSize().getWidth());
        assertTrue(banner.getAdUnitId().startsWith("ca-app-pub-"));

        pulsar(R.id.btn_on_id);
        // An interstitial is loaded at switch-on, the field is null after switch-off, and the next
        // switch-on loads a different object.
        InterstitialAd primero = ReflectionHelpers.getField(actividad, "mInterstitialAd");
        assertNotNull(primero.getAdUnitId());
        pulsar(R.id.btn_on_id);
        assertNull(ReflectionHelpers.getField(actividad, "mInterstitialAd"));
        pulsar(R.id.btn_on_id);
        assertNotSame(primero, ReflectionHelpers.getField(actividad, "mInterstitialAd"));
    }

    @Test
    public void atrasPrimeroApagaYLuegoSale() {
        lanzar();
        pulsar(R.id.btn_on_id);
        esperar(100);
        // Back while the light is running only switches it off; the second back finishes the
        // activity.
        actividad.onBackPressed();
        assertFalse(linterna());
        assertFalse(actividad.isFinishing());
        actividad.onBackPressed();
        assertTrue(actividad.isFinishing());
    }

    @Test
    public void cerrarEncendidaDetieneLinternaBucleYGrabadora() {
        permitirMicrofono();
        preferencias().edit().putBoolean("info", false).commit();
        lanzar();
        AdView banner = banner();
        pulsar(R.id.btn_on_id);
        pulsar(R.id.btn_musica_id);
        Microfono.amplitud = 3000;
        esperar(50);
        assertTrue(linterna());

        // Tearing down while the torch follows the music must destroy the banner, turn off the
        // torch and clear the recorder. The two seconds that follow show no pending flash is left.
        controlador.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
        assertFalse(linterna());
        assertNull(ReflectionHelpers.getField(actividad, "mRecorder"));
        esperar(2000);
        assertFalse(linterna());
    }

    @Test
    public void sinCamaraLaPantallaSigueParpadeando() {
        // Without camera "0", screen mode still blinks the background.
        shadowOf(camara).removeCamera("0");
        lanzar();
        pulsar(R.id.btn_modo_pantalla);
        pulsar(R.id.btn_on_id);
        esperar(100);
        assertEquals(app.getColor(R.color.colorBlanco), fondo());
    }

    @Test
    public void servicioDeMensajesEstaDeclaradoYArranca() {
        // The manifest must route the messaging action to MyFirebaseMessagingService, which can
        // then be created and started.
        Intent mensaje = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(mensaje, 0).serviceInfo.name);
        assertNotNull(Robolectric.buildService(MyFirebaseMessagingService.class, mensaje).create().startCommand(0, 1).get());
    }
}
