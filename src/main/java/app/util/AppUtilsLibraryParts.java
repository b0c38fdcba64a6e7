package app.util;

import app.binding.HostBinding;
import app.common.ToggleButtons;
import app.components.ComponentCreator;
import app.config.ServiceConfig;
import app.container.Container;
import app.data.Favorite;
import app.diagnostics.StackTraceTrimmer;
import app.factory.ListFactory;
import app.files.FileResolver;
import app.host.Host;
import app.loader.DelegatingModelLoader;
import app.loader.ModelLoader;
import app.loader.ModelLoaderRegistry;
import app.loader.ResourceDecoderFactory;
import app.loader.UrlModel;
import app.menu.MenuHolder;
import app.menu.Toggleable;
import app.model.PlaceLocationBuilder;
import app.model.PlaceLocationBuilderImpl;
import app.model.PlaceLocationImpl;
import app.parcel.ParcelUtil;
import app.parcel.ParcelWriter;
import app.persistence.ObjectState;
import app.service.Service;
import app.service.ServiceFactory;
import app.serviceimpl.ServiceImpl;
import app.shape.CornerSize;
import app.shape.ShapeAppearanceBuilder;
import app.state.TypedItem;
import app.styles.Styleables;
import app.text.SpecialSequence;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.graphics.Rect;

import androidx.lifecycle.x0_2;

import com.bumptech.glide.d_2;
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;
import com.ralmetor.gpsjoystick.model.PlaceLocation;

import io.realm.RealmFieldType;
import io.realm.g_2;
import io.realm.internal.TableQuery;
import io.realm.internal.objectstore.OsKeyPathMapping;
import io.realm.internal.z_2;
import io.realm.j_2;
import io.realm.u0_2;
import io.realm.y_2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Library code that R8 had merged into AppUtils: Parceler converters (writeToParcel), a list
 * factory, Glide and Firebase component factories, a Crashlytics stack-trace trimmer, Realm's
 * internal query helper, Material's calendar item style and other library callbacks. Nothing in the
 * app builds these kinds. They are kept here as they were, out of the build (exclude list), so that
 * AppUtils builds with the app's own code (the database migration and the favorite conversions).
 */
final class AppUtilsLibraryParts implements StackTraceTrimmer, ListFactory, FileResolver, ServiceFactory, ParcelWriter, ComponentCreator, HostBinding, ResourceDecoderFactory, Toggleable {
     public final int switching_field;
     AppUtilsLibraryParts(int switching_field) {
          this.switching_field = switching_field;
     }
     @Override
     public void writeToParcel(Object objec, android.os.Parcel parcel) {
          switch (this.switching_field) {
               case 14:
                    android.util.SparseArray array = (android.util.SparseArray) objec;

                    // A length of -1 marks null, so a reader can tell null from an empty array,
                    // which writes 0.
                    if (array == null) {
                         parcel.writeInt(-1);

                         return;
                    }

                    // Layout: the size, then for each entry its int key followed by its wrapped
                    // value, in the array's index order.
                    parcel.writeInt(array.size());

                    for (int i = 0; i < array.size(); i++) {
                         parcel.writeInt(array.keyAt(i));

                         parcel.writeParcelable(ParcelUtil.wrap(array.valueAt(i)), 0);
                    }

                    return;
               default:
                    boolean[] flags = (boolean[]) objec;

                    if (flags == null) {
                         parcel.writeInt(-1);

                         return;
                    }

                    // writeBooleanArray writes its own length as well, so the count appears twice
                    // and a reader has to consume both.
                    parcel.writeInt(flags.length);

                    parcel.writeBooleanArray(flags);
          }
     }

     @Override
     public Object createList() {
          return new java.util.ArrayList();
     }


     @Override
     public java.io.File resolveFile(Host host) {
          return null;
     }

     @Override
     public ModelLoader buildModelLoader(ModelLoaderRegistry registry) {
          return new DelegatingModelLoader(registry.build(
               UrlModel.class, InputStream.class), 1);

     }
     @Override
     public Object createComponent(Container container) {
          return AnalyticsConnectorRegistrar._lambda$getComponents$0(container);
     }
     @Override
     public void setEnabled(MenuHolder listener, boolean enabled) {
     }

     @Override
     public StackTraceElement[] trimStackTrace(StackTraceElement[] elements) {
          // Maps each frame to the index of the latest step that began with it. The gap from that
          // index to the current one is the candidate cycle length.
          HashMap hashMap = new HashMap();
          StackTraceElement[] stackTraceElementArr = new StackTraceElement[elements.length];
          int i = 0;
          int i2 = 1;
          int i3 = 0;
          // A run repeating the frames since this element's previous occurrence is copied until ten copies are kept.
          while (i3 < elements.length) {
               StackTraceElement stackTraceElement = elements[i3];
               Integer num = (Integer) hashMap.get(stackTraceElement);
               int last = i3;
               boolean repeated = false;
               // A candidate cycle has to fit entirely before the end; a partial cycle at the tail
               // is copied frame by frame.
               if (num != null && i3 + (i3 - num) <= elements.length) {
                    int i4 = i3 - num;
                    int i5 = 0;
                    while (i5 < i4 && elements[num + i5].equals(elements[i3 + i5])) {
                         i5++;
                    }
                    // Example: A,B repeated 15 times (30 frames) keeps the first pair plus nine
                    // repeats, 20 frames. The last five pairs are skipped but still advance i3.
                    if (i5 == i4) {
                         if (i2 < 10) {
                              System.arraycopy(elements, i3, stackTraceElementArr, i, i4);
                              i += i4;
                              i2++;
                         }
                         last = i3 + i4 - 1;
                         repeated = true;
                    }
               }

               // Only a frame copied on its own resets the copy count, so adjacent runs of
               // different cycles share one budget of ten.
               if (!repeated) {
                    stackTraceElementArr[i] = elements[i3];
                    i++;
                    i2 = 1;
               }
               // Only the first frame of a run gets a new index here; frames inside the run are
               // not recorded.
               hashMap.put(stackTraceElement, Integer.valueOf(i3));
               i3 = last + 1;
          }
          StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[i];
          System.arraycopy(stackTraceElementArr, 0, stackTraceElementArr2, 0, i);
          // When nothing was dropped, the caller's own array is returned rather than the copy.
          return i < elements.length ? stackTraceElementArr2 : elements;
     }

     @Override
     public boolean isEnabled(MenuHolder listener) {
          return false;
     }
     @Override
     public void attach(Host host, x0_2 extractorInput) {
     }


    @Override
    public Service createService(ServiceConfig config){
        return new ServiceImpl((Context) config.context,(String) config.name,(TypedItem) config.callback, config.flag);
    }
    public static void queryWithRealmObjects(TableQuery query, OsKeyPathMapping m, String q, y_2... gpsJoystickAndroidMapClasses) {
        long[] ids = new long[gpsJoystickAndroidMapClasses.length];
        // An IllegalStateException from any argument is rethrown as IllegalArgumentException with
        // the cause kept, and the query is not run.
        try {
            for (int i = 0; i < gpsJoystickAndroidMapClasses.length; i++) {
                ids[i] = gpsJoystickAndroidMapClasses[i].a();
            }
        } catch (IllegalStateException e) {
            throw new IllegalArgumentException("Unmanaged Realm objects are not valid query arguments", e);
        }
        query.h(m, q, ids);
    }

    public static AppUtils createCalendarItemStyle(int styleResId, Context context) {
        // A styleResId of 0 is rejected before any attributes are obtained.
        ToggleButtons.checkArgument(
                "Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray calendarItemAttributes = context.obtainStyledAttributes(styleResId, Styleables.CALENDAR_ITEM);
        // The attribute indexes are not in field order: left is 0, right 1, top 2, bottom 3.
        int insetLeft = calendarItemAttributes.getDimensionPixelOffset(0, 0);
        int insetTop = calendarItemAttributes.getDimensionPixelOffset(2, 0);
        int insetRight = calendarItemAttributes.getDimensionPixelOffset(1, 0);
        int insetBottom = calendarItemAttributes.getDimensionPixelOffset(3, 0);
        Rect clickableBounds = new Rect(insetLeft, insetTop, insetRight, insetBottom);
        d_2.B(context, calendarItemAttributes, 4);
        d_2.B(context, calendarItemAttributes, 9);
        d_2.B(context, calendarItemAttributes, 7);
        calendarItemAttributes.getDimensionPixelSize(8, 0);
        ShapeAppearanceBuilder.create(
                context,
                calendarItemAttributes.getResourceId(5, 0),
                calendarItemAttributes.getResourceId(6, 0),
                new CornerSize(0)).build();
        // Every read from the TypedArray has to come before recycle.
        calendarItemAttributes.recycle();

        AppUtils style = new AppUtils(8);
        ToggleButtons.checkNonNegative(clickableBounds.left);
        ToggleButtons.checkNonNegative(clickableBounds.top);
        ToggleButtons.checkNonNegative(clickableBounds.right);
        ToggleButtons.checkNonNegative(clickableBounds.bottom);
        return style;
    }

     public boolean isSpecialSequence(CharSequence cs) {
          return cs instanceof SpecialSequence;
     }
}
