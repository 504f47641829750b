/*
 * Runs a foreground service that keeps a ClipboardWatcher registered on the system clipboard. Each
 * start command reads the onoff preference to pick the notification text, creates a muted
 * notification channel on Android 8 and later, and builds the notification field by field through
 * Notification.Builder. It then turns the large icon from its IconCompat form into a platform
 * Icon, attaches a tap intent that opens MainActivity and enters the foreground. The watcher is
 * created and registered once per service instance and unregistered in onDestroy. The service
 * stops itself when destroyed or when its task is removed.
 */
package com.zenmeria.clipboardcopypasterpro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;
import androidx.core.app.NotificationChannelCompatApi26;
import androidx.core.app.NotificationCompatBuilderApi26;
import androidx.core.app.NotificationCompatBuilderApi29;
import androidx.core.app.ServiceCompatApi34;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.graphics.drawable.IconCompatApi26;
import androidx.core.graphics.drawable.IconCompatApi28;
import androidx.core.graphics.drawable.IconCompatApi30;

import app.clipboard.ClipboardWatcher;
import app.clipboard.PaddingInsetsListener;
import clipboard.ThrowHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

public class McbService extends Service {

    /***********************************************************************************************
     FIELDS
     **********************************************************************************************/

    public ClipboardManager cm;
    /**
     * Notification text: item_onccp when the onoff preference is 0, item_offccp otherwise.
     */
    public String res;
    public int onOff;
    /**
     * Clipboard listener; it is null until the first start command, and that null check keeps it
     * from being registered twice.
     */
    public ClipboardWatcher cw;


    /***********************************************************************************************
     IMPLEMENTED METHODS
     **********************************************************************************************/

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // getting current preference:
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(McbService.this);
        // onoff defaults to 0 when it is unset, which selects the item_onccp text.
        onOff = preferences.getInt("onoff", 0);
        if(onOff == 0)
            res = getString(R.string.item_onccp);
        else
            res = getString(R.string.item_offccp);

        int sdkInt = Build.VERSION.SDK_INT;

        // creating the notification channel:
        if (sdkInt >= Build.VERSION_CODES.O) {
            // The channel has no sound and no vibration; calling createNotificationChannel again
            // on later start commands does not reset the settings of a channel that already
            // exists.
            NotificationChannel notificationChannel = NotificationChannelCompatApi26.createServiceChannel();
            NotificationChannelCompatApi26.setNoSound(notificationChannel);
            NotificationChannelCompatApi26.disableVibration(notificationChannel);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }


        // building notification:
        ArrayList actions = new ArrayList<>();
        // actions, persons, invisibleActions and people start empty here, so the later steps that
        // reject or copy their elements have nothing to process.
        ArrayList persons = new ArrayList<>();
        ArrayList invisibleActions = new ArrayList<>();
        // baseNotification only holds starting values: its when, icon and flags feed the builder,
        // and its other fields keep their zero or null defaults.
        Notification baseNotification = new Notification();
        baseNotification.when = System.currentTimeMillis();
        baseNotification.audioStreamType = -1;
        ArrayList people = new ArrayList<>();
        String text = res;
        CharSequence contentText = text;
        // Text longer than 5120 characters is cut to its first 5120, so a 6000-character string
        // would keep characters 0 to 5119.
        if (contentText != null && text.length() > 5120) {
            // limit the length of the content text:
            contentText = text.subSequence(0, 5120);
        }
        // Auto-cancel sets bit 0x10, which the builder chain below turns into setAutoCancel(true).
        baseNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        baseNotification.icon = R.drawable.ic_notification;
        Bitmap largeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_large);
        IconCompat largeIconCompat;
        if (largeBitmap == null) {
            largeIconCompat = null;
        } else {
            // Before API 27 the large icon is scaled down to the compat maximum size, keeping its
            // aspect ratio. With a 64 by 64 limit, for example, a 128 by 96 bitmap gets scale
            // min(0.5, 0.667) = 0.5 and becomes 64 by 48. Math.max(1, ...) prevents division by a
            // zero width or height.
            if (sdkInt < 27) {
                // scale the large icon down to the maximum allowed size:
                Resources resources = getResources();
                int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                if (largeBitmap.getWidth() > maxWidth || largeBitmap.getHeight() > maxHeight) {
                    double scale = Math.min((double) maxWidth / Math.max(1, largeBitmap.getWidth()),
                            (double) maxHeight / Math.max(1, largeBitmap.getHeight()));
                    largeBitmap = Bitmap.createScaledBitmap(largeBitmap, (int) Math.ceil(largeBitmap.getWidth() * scale),
                            (int) Math.ceil(largeBitmap.getHeight() * scale), true);
                }
            }
            PorterDuff.Mode defaultTintMode = IconCompat.DEFAULT_TINT_MODE;
            // The IconCompat is filled in directly as an untinted bitmap icon.
            largeIconCompat = new IconCompat(0);
            largeIconCompat.mData = null;
            largeIconCompat.mParcelable = null;
            largeIconCompat.mInt1 = 0;
            largeIconCompat.mInt2 = 0;
            largeIconCompat.mTintList = null;
            largeIconCompat.mTintMode = IconCompat.DEFAULT_TINT_MODE;
            largeIconCompat.mTintModeStr = null;
            // Type 1 with a Bitmap in mObj1, so the conversion below always goes through
            // Icon.createWithBitmap.
            largeIconCompat.mType = 1;
            largeIconCompat.mObj1 = largeBitmap;
        }
        Bundle extras = new Bundle();
        // On API 26 and later the builder comes from NotificationCompatBuilderApi26.newBuilder;
        // older versions use the plain constructor.
        Notification.Builder builder = sdkInt >= 26 ? NotificationCompatBuilderApi26.newBuilder(this) : new Notification.Builder(this);
        // Flag bits are read back from baseNotification. With only FLAG_AUTO_CANCEL set, ongoing
        // (2), only-alert-once (8) and full-screen (0x80) come out false and auto-cancel (0x10)
        // comes out true.
        builder.setWhen(baseNotification.when).setSmallIcon(baseNotification.icon, baseNotification.iconLevel)
                .setContent(baseNotification.contentView).setTicker(baseNotification.tickerText, null)
                .setVibrate(baseNotification.vibrate)
                .setLights(baseNotification.ledARGB, baseNotification.ledOnMS, baseNotification.ledOffMS)
                .setOngoing((baseNotification.flags & 2) != 0).setOnlyAlertOnce((baseNotification.flags & 8) != 0)
                .setAutoCancel((baseNotification.flags & 0x10) != 0).setDefaults(baseNotification.defaults)
                .setContentTitle(null).setContentText(contentText).setContentInfo(null).setContentIntent(null)
                .setDeleteIntent(baseNotification.deleteIntent).setFullScreenIntent(null, (baseNotification.flags & 0x80) != 0)
                .setNumber(0).setProgress(0, 0, false);

        // converting the large icon to a platform icon:
        Icon largeIcon;
        // The labelled block lets case -1 leave without the tint steps; every other case that
        // succeeds falls through to apply the tint list and mode.
        conversion: {
            if (largeIconCompat == null) {
                largeIcon = null;
            } else {
                int iconType = largeIconCompat.mType;
                switch (iconType) {
                    // Type -1 means mObj1 already holds a platform Icon, which is used as it is.
                    case -1:
                        largeIcon = (Icon) largeIconCompat.mObj1;
                        break conversion;
                    case 1:
                        largeIcon = Icon.createWithBitmap((Bitmap) largeIconCompat.mObj1);
                        break;
                    case 2:
                        {
                            String packageName;
                            if (iconType == -1) {
                                Object iconObject = largeIconCompat.mObj1;
                                if (sdkInt >= 28) {
                                    packageName = IconCompatApi28.getResPackage(iconObject);
                                } else {
                                    try {
                                        packageName = (String) iconObject.getClass().getMethod("getResPackage", null).invoke(iconObject, null);
                                    } catch (IllegalAccessException e) {
                                        Log.e("IconCompat", "Unable to get icon package", e);
                                        packageName = null;
                                    } catch (InvocationTargetException e) {
                                        Log.e("IconCompat", "Unable to get icon package", e);
                                        packageName = null;
                                    } catch (NoSuchMethodException e) {
                                        Log.e("IconCompat", "Unable to get icon package", e);
                                        packageName = null;
                                    }
                                }
                            } else {
                                if (iconType != 2) {
                                    PaddingInsetsListener.throwIllegalStateForValue("called getResPackage() on ", largeIconCompat);
                                    return 0;
                                }
                                // For a resource icon the package is mString1 when it is
                                // non-empty; otherwise it is the part of the mObj1 string before
                                // the first colon, so "pkg:drawable/x" gives "pkg".
                                String resPackage = largeIconCompat.mString1;
                                packageName = resPackage != null && !TextUtils.isEmpty(resPackage) ? largeIconCompat.mString1
                                        : ((String) largeIconCompat.mObj1).split(":", -1)[0];
                            }
                            largeIcon = Icon.createWithResource(packageName, largeIconCompat.mInt1);
                            break;
                        }
                    case 3:
                        // Type 3 builds the icon from a byte array, with mInt1 as the offset and
                        // mInt2 as the length.
                        largeIcon = Icon.createWithData((byte[]) largeIconCompat.mObj1, largeIconCompat.mInt1, largeIconCompat.mInt2);
                        break;
                    case 4:
                        // Type 4 builds the icon from the URI string held in mObj1.
                        largeIcon = Icon.createWithContentUri((String) largeIconCompat.mObj1);
                        break;
                    case 5:
                        {
                            Object iconObject = largeIconCompat.mObj1;
                            // Type 5 is an adaptive bitmap; before API 26 it is flattened into a
                            // legacy bitmap icon.
                            if (sdkInt >= 26) {
                                largeIcon = IconCompatApi26.createWithAdaptiveBitmap((Bitmap) iconObject);
                                break;
                            }
                            largeIcon = Icon.createWithBitmap(IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconObject));
                            break;
                        }
                    case 6:
                        {
                            // Type 6 loads an adaptive bitmap from a URI: on API 30 and later the
                            // platform reads it, while older versions open and decode the stream
                            // here.
                            if (sdkInt >= 30) {
                                largeIcon = IconCompatApi30.createWithAdaptiveBitmapContentUri(largeIconCompat.getUri());
                                break;
                            }
                            Uri uri = largeIconCompat.getUri();
                            String scheme = uri.getScheme();
                            InputStream stream;
                            // Anything other than a content or file URI is opened as a plain file
                            // path taken from mObj1.
                            if (!"content".equals(scheme) && !"file".equals(scheme)) {
                                try {
                                    String path = (String) largeIconCompat.mObj1;
                                    File file = new File(path);
                                    stream = new FileInputStream(file);
                                } catch (FileNotFoundException e) {
                                    Log.w("IconCompat", "Unable to load image from path: " + uri, e);
                                    stream = null;
                                }
                            } else {
                                try {
                                    // Any failure to open a content or file URI is logged and
                                    // leaves stream null.
                                    stream = getContentResolver().openInputStream(uri);
                                } catch (Exception e) {
                                    Log.w("IconCompat", "Unable to load image from URI: " + uri, e);
                                    stream = null;
                                }
                            }
                            if (stream != null) {
                                if (Build.VERSION.SDK_INT >= 26) {
                                    largeIcon = IconCompatApi26.createWithAdaptiveBitmap(BitmapFactory.decodeStream(stream));
                                    break;
                                }
                                largeIcon = Icon.createWithBitmap(IconCompat.createLegacyIconFromAdaptiveIcon(BitmapFactory.decodeStream(stream)));
                                break;
                            }
                            // With no stream, ThrowHelper.failWith receives the URI, and the
                            // method does not reach startForeground from this path.
                            ThrowHelper.failWith("Cannot load adaptive icon from uri: ", largeIconCompat.getUri());
                            return 0;
                        }
                    default:
                        PaddingInsetsListener.throwIllegalArgument("Unknown type");
                        return 0;
                }
                ColorStateList tintList = largeIconCompat.mTintList;
                if (tintList != null) {
                    largeIcon.setTintList(tintList);
                }
                PorterDuff.Mode tintMode = largeIconCompat.mTintMode;
                // Tint is applied only when set: the list when non-null and the mode when it
                // differs from DEFAULT_TINT_MODE. The bitmap icon built above has neither, so it
                // stays untinted.
                if (tintMode != IconCompat.DEFAULT_TINT_MODE) {
                    largeIcon.setTintMode(tintMode);
                }
            }
        }
        builder.setLargeIcon(largeIcon);
        // Priority 1 is PRIORITY_HIGH, which only takes effect on devices without notification
        // channels.
        builder.setSubText(null).setUsesChronometer(false).setPriority(1);
        Iterator actionIterator = actions.iterator();
        // A non-empty action list is rejected through ThrowHelper.unsupportedElement.
        if (actionIterator.hasNext()) {
            throw ThrowHelper.unsupportedElement(actionIterator);
        }
        builder.setShowWhen(true);
        builder.setLocalOnly(false);
        builder.setGroup(null);
        builder.setSortKey(null);
        builder.setGroupSummary(false);
        builder.setCategory(null);
        builder.setColor(0);
        // Visibility 0 is VISIBILITY_PRIVATE.
        builder.setVisibility(0);
        builder.setPublicVersion(null);
        builder.setSound(baseNotification.sound, baseNotification.audioAttributes);
        // Before API 28, person URIs and people strings are merged into an ArraySet, which drops
        // duplicates, and the result becomes the new people list.
        if (sdkInt < 28) {
            int personCount = persons.size();
            ArrayList personUris = new ArrayList<>(personCount);
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                throw ThrowHelper.unsupportedElement(personIterator);
            }
            int uriCount = personUris.size();
            int totalCount = people.size() + uriCount;
            ArraySet mergedPeople = new ArraySet<>(totalCount);
            mergedPeople.addAll(personUris);
            mergedPeople.addAll(people);
            people = new ArrayList<>(mergedPeople);
        }
        // Each entry is added as a person string, in list order.
        if (!people.isEmpty()) {
            int size = people.size();
            int index = 0;
            while (index < size) {
                Object person = people.get(index);
                index++;
                builder.addPerson((String) person);
            }
        }
        Bundle builderExtras;
        // Car extension bundles are built only when invisible actions exist; with none, setExtras
        // receives null.
        if (invisibleActions.size() > 0) {
            builderExtras = new Bundle();
            Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
            if (carExtensions == null) {
                carExtensions = new Bundle();
            }
            Bundle carExtensionsCopy = new Bundle(carExtensions);
            Bundle invisibleActionsBundle = new Bundle();
            if (invisibleActions.size() > 0) {
                if (invisibleActions.get(0) == null) {
                    throw null;
                }
                ThrowHelper.fail();
                return 0;
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle);
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
        } else {
            builderExtras = null;
        }
        builder.setExtras(builderExtras);
        builder.setRemoteInputHistory((CharSequence[]) null);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 26) {
            NotificationCompatBuilderApi26.setNoBadgeIcon(builder);
            NotificationCompatBuilderApi26.clearSettingsText(builder);
            NotificationCompatBuilderApi26.clearShortcutId(builder);
            NotificationCompatBuilderApi26.clearTimeout(builder);
            NotificationCompatBuilderApi26.setGroupAlertAll(builder);
            // The channel id string is non-empty, so on API 26 and later sound, defaults, lights
            // and vibration are cleared on the notification and left to the channel.
            if (!TextUtils.isEmpty("my_channel_id_01")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }
        if (sdkVersion >= 28) {
            Iterator personIterator = persons.iterator();
            if (personIterator.hasNext()) {
                throw ThrowHelper.unsupportedElement(personIterator);
            }
        }
        if (sdkVersion >= 29) {
            NotificationCompatBuilderApi29.allowSystemContextualActions(builder);
            NotificationCompatBuilderApi29.clearBubbleMetadata(builder);
        }
        Notification notification;
        if (sdkVersion >= 26) {
            notification = builder.build();
        } else {
            notification = builder.build();
        }

        // getting intent to MainActivity, if user clicks on notification:
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops the
        // activities above it, instead of opening another instance.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent is set on the built notification before startForeground posts it.
        // FLAG_IMMUTABLE meets Android 12's rule that a PendingIntent must declare its mutability,
        // and UPDATE_CURRENT refreshes an existing one with request code 0.
        notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // API 34 and later go through ServiceCompatApi34.startForeground; older versions post the
        // notification with id 101.
        if (sdkVersion >= 34) {
            ServiceCompatApi34.startForeground(this, notification);
        } else {
            startForeground(101, notification);
        }


        // to track the clipboard data in background(service), one watcher while the service lives:
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Repeated start commands reuse the same watcher, so each clipboard change reaches only
        // one listener from this service.
        if (cw == null) {
            cw = new ClipboardWatcher(this);
            cm.addPrimaryClipChangedListener(cw);
        }

        // START_STICKY asks the system to restart the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }


    /**
     * Returning null means clients cannot bind; the service runs only through start commands.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // not used here!
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cm is set in the same start command that creates cw, so it is non-null whenever cw is.
        if (cw != null)
            cm.removePrimaryClipChangedListener(cw);
        // Passing true to stopForeground also removes the notification.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app's task away stops the service and removes its notification.
        super.onTaskRemoved(rootIntent);
        stopForeground(true);
        stopSelf();
    }

}
