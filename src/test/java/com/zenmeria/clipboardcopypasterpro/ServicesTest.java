/*
 * Robolectric tests for the clipboard capture service, the floating list window service and the
 * main activity's notification-permission handling. Most tests first cause a service start,
 * usually by launching MainActivity or clicking something in it. The run helper then takes that
 * start from the shadow application's queue, checks its class and drives it through create and
 * startCommand. Tests share the default preferences ("onoff", "sort"), the started and stopped
 * service queues, the latest toast and dialog, and the static FloatLWService.serviceRunning flag.
 */
package com.zenmeria.clipboardcopypasterpro;

import static android.app.AlertDialog.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.*;
import android.widget.ListView;
import java.io.File;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
  /**
   * JUnit makes a new instance for each test, so these three are looked up again inside that
   * test's fresh Robolectric application.
   */
  Application app = Clips.app();
  ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

  @After
  public void reset() {
    // The flag is static and outlives the test instance, so without this a test that set it would
    // make the next test's MainActivity act as if the window were running.
    FloatLWService.serviceRunning = false;
  }

  <T extends Service> ServiceController<T> run(Class<T> cls) {
    // getNextStartedService removes the intent from the queue, so each call consumes exactly one
    // start; with nothing queued, cls(i) fails with a NullPointerException.
    Intent i = shadowOf(app).getNextStartedService();
    assertEquals(cls.getName(), cls(i));
    // startCommand(0, 1) passes flags 0 and startId 1; the test that changes "onoff" sends a
    // second command with startId 2 to the same controller.
    return Robolectric.buildService(cls, i).create().startCommand(0, 1);
  }

  // the foreground notification's text, on the app's channel
  String note(Service s) {
    Notification n = shadowOf(s).getLastForegroundNotification();
    assertEquals("my_channel_id_01", n.getChannelId());
    return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
  }

  String str(int id) {
    return app.getString(id);
  }

  String cls(Intent i) {
    return i.getComponent().getClassName();
  }

  void copy(String text) {
    cm.setPrimaryClip(ClipData.newPlainText("t", text));
  }

  String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  void click(int button) {
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    // Idling runs work the click posted to the main thread before the caller asserts on it.
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void mcbServiceNotifiesAndStoresNewClips() throws Exception {
    ActivityController<MainActivity> main = Clips.launchMain();
    ServiceController<McbService> sc = run(McbService.class);
    McbService s = sc.get();
    Notification n = shadowOf(s).getLastForegroundNotification();
    assertEquals(str(R.string.item_onccp), note(s));
    assertNotNull(n.getLargeIcon());
    assertEquals(MainActivity.class.getName(), cls(shadowOf(n.contentIntent).getSavedIntent()));
    copy("hello");
    // The copy toast is expected to end with a newline followed by the copied text.
    assertTrue(toast().endsWith("\nhello"));
    copy("hello");
    // Copying "hello" twice leaves one stored entry, so an identical repeat is not stored again.
    assertEquals(asList("hello"), Clips.stored());
    // "onoff" = 1 means capture off, and a new start command must make the already running service
    // switch its notification text and stop storing.
    prefs.edit().putInt("onoff", 1).commit();
    sc.startCommand(0, 2);
    assertEquals(str(R.string.item_offccp), note(s));
    copy("quiet");
    assertEquals(asList("hello"), Clips.stored());
    s.onTaskRemoved(null);
    assertTrue(shadowOf(s).getNotificationShouldRemoved());
    // A file placed in the cache directory must be gone once the main activity is destroyed,
    // alongside the stop of McbService.
    File junk = new File(app.getCacheDir(), "x");
    assertTrue(junk.createNewFile());
    main.pause().stop().destroy();
    assertEquals(McbService.class.getName(), cls(shadowOf(app).getNextStoppedService()));
    assertFalse(junk.exists());
  }

  @Test
  public void destroyedServiceNoLongerStoresCopies() {
    Clips.launchMain();
    run(McbService.class).destroy();
    copy("after");
    // After the service is destroyed, a copy no longer reaches storage.
    assertTrue(Clips.stored().isEmpty());
  }

  @Test
  public void captureSwitchTurnsCaptureOffAndOn() {
    ActivityController<MainActivity> main = Clips.launchMain();
    // Clears the service start from the launch so that run picks up the start caused by the switch
    // click.
    shadowOf(app).clearStartedServices();
    main.get().onOffSwitch.performClick();
    assertEquals(1, prefs.getInt("onoff", 0));
    assertEquals(str(R.string.item_offccp), toast());
    assertEquals(str(R.string.item_offccp), note(run(McbService.class).get()));
    MainActivity a = main.recreate().get();
    assertFalse(a.onOffSwitch.isChecked());
    copy("focus");
    // A focus change while capture is off must not pull the clipboard text into storage.
    a.onWindowFocusChanged(true);
    assertTrue(Clips.stored().isEmpty());
    a.onOffSwitch.performClick();
    assertEquals(0, prefs.getInt("onoff", 1));
    assertEquals(str(R.string.item_onccp), toast());
    assertEquals(str(R.string.item_onccp), note(run(McbService.class).get()));
  }

  @Test
  public void floatingWindowListsCopiesDragsAndCloses() {
    // With "sort" = 1 the list shows the later date first, so the rows read "second", "first" and
    // position 1 is "first".
    Clips.store("2026/12/01 09:00:00", "first", 0);
    Clips.store("2026/12/02 09:00:00", "second", 0);
    prefs.edit().putInt("sort", 1).commit();
    MainActivity a = Clips.launchMain().get();
    shadowOf(app).clearStartedServices();
    shadowOf(a).clickMenuItem(R.id.float_button_service);
    // Without overlay permission the menu item only opens the overlay permission screen; the
    // second click, after granting, starts the service.
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).getNextStartedActivity().getAction());
    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(a).clickMenuItem(R.id.float_button_service);
    ServiceController<FloatLWService> sc = run(FloatLWService.class);
    View w = sc.get().mFloatingView;
    assertTrue(FloatLWService.serviceRunning);
    ListView lv = w.findViewById(R.id.lv);
    assertEquals(asList("second", "first"), Clips.shown(lv));
    lv.performItemClick(null, 1, 0);
    assertEquals("first", cm.getPrimaryClip().getItemAt(0).getText().toString());
    assertTrue(toast().endsWith("\nfirst"));
    WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
    View bar = w.findViewById(R.id.layoutCollapsed);
    // The drag moves from (300,200) to (340,150), a change of +40 in x and -50 in y, which matches
    // the asserted window position.
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 200, 0));
    bar.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_MOVE, 340, 150, 0));
    assertEquals(40, p.x);
    assertEquals(-50, p.y);
    ShadowLooper.idleMainLooper();
    w.findViewById(R.id.buttonClose).performClick();
    // The close button only asks the service to stop itself, so the test destroys it through the
    // controller and then checks that the flag is cleared and the view detached.
    assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    sc.destroy();
    assertFalse(FloatLWService.serviceRunning);
    assertFalse(w.isAttachedToWindow());
  }

  // was running: stopped, then started again
  void restarted() {
    assertEquals(FloatLWService.class.getName(), cls(shadowOf(app).getNextStoppedService()));
    run(FloatLWService.class).destroy();
    FloatLWService.serviceRunning = true;
  }

  void row(MainActivity a, int button) {
    // Builds row 0 afresh from the adapter with no view to reuse, so the click goes to that new
    // row's button.
    a.listView.getAdapter().getView(0, null, a.listView).findViewById(button).performClick();
  }

  @Test
  public void runningFloatingWindowIsRestartedAfterChanges() {
    Clips.store("2026/12/01 09:00:00", "first", 0);
    ActivityController<MainActivity> main = Clips.launchMain();
    MainActivity a = main.get();
    shadowOf(app).clearStartedServices();
    // With the flag false, coming back to the foreground starts nothing; with it true, the same
    // lifecycle pass restarts the window.
    main.pause().stop().restart().start().resume();
    assertNull(shadowOf(app).getNextStartedService());
    FloatLWService.serviceRunning = true;
    main.pause().stop().restart().start().resume();
    restarted();
    copy("second");
    a.onWindowFocusChanged(true);
    // The focus change appends the new clip after the older one and also restarts the window.
    assertEquals(asList("first", "second"), Clips.stored());
    restarted();
    row(a, R.id.pluscp);
    restarted();
    row(a, R.id.recbutton);
    click(BUTTON_NEGATIVE);
    // Answering the row's dialog with its negative button removes row 0, "first", and leaves only
    // "second".
    assertEquals(asList("second"), Clips.stored());
    restarted();
  }

  @Test
  public void notificationPermissionAnswers() {
    // The notification permission is not granted here, so setup requests it with code 111 and
    // starts no service yet.
    MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertNull(shadowOf(app).getNextStartedService());
    ShadowActivity sa = shadowOf(a);
    assertEquals(111, sa.getLastRequestedPermission().requestCode);
    String[] p = {android.Manifest.permission.POST_NOTIFICATIONS};
    // A grant (0) starts McbService; the denials below use -1.
    a.onRequestPermissionsResult(111, p, new int[]{0});
    run(McbService.class);
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p[0], true);
    a.onRequestPermissionsResult(111, p, new int[]{-1});
    Object asked = sa.getLastRequestedPermission();
    click(BUTTON_POSITIVE);
    // With a rationale to show, the dialog's positive button sends a new permission request.
    assertNotSame(asked, sa.getLastRequestedPermission());
    a.onRequestPermissionsResult(111, p, new int[]{-1});
    click(BUTTON_NEGATIVE);
    assertEquals("Necessary Permissions required for this app", toast());
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p[0], false);
    // Without a rationale, a denial opens this package's details settings screen and finishes the
    // activity.
    a.onRequestPermissionsResult(111, p, new int[]{-1});
    Intent settings = sa.getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    assertEquals("package:" + app.getPackageName(), settings.getDataString());
    assertTrue(a.isFinishing());
  }
}
