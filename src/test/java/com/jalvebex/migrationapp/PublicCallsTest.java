/*
 * Unit-tests app helpers without a server: date reformatting, locale switching, the advertising-ID
 * binder stub in local and remote use, generated view bindings with their missing-view errors, and
 * CustomLinearLayoutManager's measuring. Each test builds its own objects against the Robolectric
 * application context. The date test restores the JVM default locale in finally, because both the
 * loop and setLocale change it.
 */
package com.jalvebex.migrationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdvertisingIdInterface;
import app.ads.AdvertisingIdStub;
import app.util.DateUtils;
import app.util.LocaleHelper;
import ui.binding.InfoCardBinding;
import ui.binding.NewsCardBinding;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * Application context shared by the tests; a theme is added only where inflation needs one.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void formatsDatesAndSetsTheLocale() {
        // The seconds are dropped from a "dd.MM.yyyy. HH:mm:ss" string.
        assertEquals("05.03.2020. 14:07", DateUtils.reformatDateTime("05.03.2020. 14:07:59"));
        // An ISO-style string doesn't match and gives an empty string rather than an exception.
        assertEquals("", DateUtils.reformatDateTime("2020-03-05T14:07:59"));
        // Unparsable text also gives an empty string.
        assertEquals("", DateUtils.formatDate("yesterday", "HH:mm"));

        Locale before = Locale.getDefault();
        try {
            // SearchFragment stores its times with the default pattern, in the app's language, and
            // shows them through formatDate.
            for (String language : new String[]{"en", "tr", "fr"}) {
                Locale.setDefault(new Locale(language));
                // SimpleDateFormat() uses the locale's default pattern, which differs by language,
                // so formatDate must read each; month index 2 is March, giving 5 March 2020,
                // 14:07.
                String stored = new SimpleDateFormat().format(new GregorianCalendar(2020, 2, 5, 14, 7).getTime());
                assertEquals(stored, "14:07", DateUtils.formatDate(stored, "HH:mm"));
                assertEquals(stored, "05.03.2020", DateUtils.formatDate(stored, "dd.MM.yyyy"));
            }
            // setLocale returns a context whose configuration carries the new locale, and Arabic
            // must switch layout to right-to-left.
            Configuration arabic = LocaleHelper.setLocale(app, "ar").getResources().getConfiguration();
            assertEquals("ar", arabic.getLocales().get(0).getLanguage());
            assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getLayoutDirection());
            Configuration french = LocaleHelper.setLocale(app, "fr").getResources().getConfiguration();
            assertEquals(View.LAYOUT_DIRECTION_LTR, french.getLayoutDirection());
            // setLocale also changes the JVM default locale, hence the restore in finally.
            assertEquals("fr", Locale.getDefault().getLanguage());
            // The chosen language is kept in default shared preferences under this key.
            assertEquals("fr", PreferenceManager.getDefaultSharedPreferences(app)
                    .getString("Locale.Helper.Selected.Language", null));
        } finally {
            Locale.setDefault(before);
        }
    }

    /**
     * Anonymous stub whose two methods return fixed values; the ask argument is ignored.
     */
    private static AdvertisingIdStub service(String id, boolean limited) {
        return new AdvertisingIdStub() {
            @Override public String getAdvertisingId() { return id; }
            @Override public boolean isAdTrackingLimited(boolean ask) { return limited; }
        };
    }

    @Test
    public void readsTheAdvertisingIdOverALocalBinder() throws RemoteException {
        AdvertisingIdStub service = service("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        AdvertisingIdInterface ads = AdvertisingIdStub.asInterface(service);
        // Passing the stub itself gives back the same object, so calls reach it directly without
        // parceling.
        assertSame(service, ads);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", ads.getAdvertisingId());
        assertFalse(ads.isAdTrackingLimited(true));
        // A null binder gives null rather than a proxy.
        assertNull(AdvertisingIdStub.asInterface(null));
    }

    @Test
    public void bothTransactionsCrossARemoteBinder() throws RemoteException {
        AdvertisingIdStub service = service("remote-id", true);
        // queryLocalInterface returning null means asInterface cannot hand back a local object and
        // must wrap this binder instead.
        IBinder remote = new Binder() {
            @Override public IInterface queryLocalInterface(String descriptor) { return null; }
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Hands each parcel to the stub's transact, so the stub's own decoding and reply
                // writing run, as they would across processes.
                return service.transact(code, data, reply, flags);
            }
        };
        AdvertisingIdInterface ads = AdvertisingIdStub.asInterface(remote);
        // The returned object wraps the given binder instead of the stub.
        assertSame(remote, ads.asBinder());
        assertEquals("remote-id", ads.getAdvertisingId());
        // The true value must come back through the reply parcel.
        assertTrue(ads.isAdTrackingLimited(false));
    }

    @Test
    public void bindsTheCardsAndNamesAMissingView() {
        // Card layouts need the app theme's attributes, so inflation uses a themed wrapper.
        Context themed = new ContextThemeWrapper(app, R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        FrameLayout parent = new FrameLayout(themed);
        // attachToParent true adds the card root to parent as its first child.
        InfoCardBinding info = InfoCardBinding.inflate(inflater, parent, true);
        assertSame(info.getRoot(), parent.getChildAt(0));
        // The card root is itself the innerCard view.
        assertSame(info.getRoot(), info.innerCard);
        assertEquals(R.id.title_text, info.titleText.getId());
        // The field iconOne holds the view with id thumbnail, so field names don't always match
        // ids.
        assertEquals(R.id.thumbnail, info.iconOne.getId());
        NewsCardBinding news = NewsCardBinding.inflate(inflater);
        assertEquals(R.id.summary_text, news.summaryText.getId());
        assertEquals(R.id.arrow_icon, news.arrowIcon.getId());

        // The news card has no divider, so binding it as an info card fails on that id.
        assertMissing("divider", () -> InfoCardBinding.bind(news.getRoot()));
        ((ViewGroup) news.titleText.getParent()).removeView(news.titleText);
        // With title_text removed from the tree, NewsCardBinding fails on that id.
        assertMissing("title_text", () -> NewsCardBinding.bind(news.getRoot()));
    }

    /**
     * Expects a NullPointerException whose message names the full resource id; any other exception
     * escapes and fails the test, and binding without one reaches fail.
     */
    private static void assertMissing(String id, Runnable bind) {
        try {
            bind.run();
            fail("bound without " + id);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.jalvebex.migrationapp:id/" + id, e.getMessage());
        }
    }

    @Test
    public void sizesAListToItsItems() {
        RecyclerView list = new RecyclerView(app);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Item 0 is 80 wide and 50 high with a top margin of 5; item 1 is 100 by 40.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(position == 0 ? 80 : 100, position == 0 ? 50 : 40);
                params.topMargin = position == 0 ? 5 : 0;
                holder.itemView.setLayoutParams(params);
            }
            @Override public int getItemCount() { return 2; }
        });
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(app);
        list.setLayoutManager(manager);
        // UNSPECIFIED with size 0 sets no limit on either side.
        int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        list.measure(any, any);

        // Down the list the heights (with margins) add up and the first item gives the width.
        manager.onMeasure(list.new Recycler(), new RecyclerView.State(), any, any);
        assertEquals(80, list.getMeasuredWidth());
        assertEquals(95, list.getMeasuredHeight());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        // Horizontal: widths add up, 80 + 100 = 180, and the EXACTLY spec fixes the height at 30.
        manager.onMeasure(list.new Recycler(), new RecyclerView.State(), any, View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        assertEquals(180, list.getMeasuredWidth());
        assertEquals(30, list.getMeasuredHeight());
    }
}
