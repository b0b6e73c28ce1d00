/*
 * Robolectric tests check the app's packaged Android resources against the generated R class. They
 * cover four things: ids map back to their own type and name, the application info points at the
 * expected label, icons and theme, themes resolve the expected colour and drawable attributes, and
 * string, integer, drawable and raw values hold the expected contents. All tests share one
 * Resources instance from the application.
 */
package com.lorravo.app;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  /**
   * Builds a fresh theme for each lookup so styles never mix, applies the style with force set,
   * and resolves references down to the final resource. The test fails if the attribute is unset.
   */
  private int attr(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    assertTrue(theme.resolveAttribute(attr, value, true));
    return value.resourceId;
  }

  @Test
  public void everyIdResolvesToItsOwnTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        // Dots in entry names are swapped for underscores before comparing, as in R field names,
        // so the entry Theme.App.SplashScreen matches the field Theme_App_SplashScreen.
        assertEquals(type.getSimpleName() + "/" + field.getName(),
            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }

  @Test
  public void appIdentity() {
    var info = RuntimeEnvironment.getApplication().getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
    for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_foreground,
        R.drawable.ic_launcher_background}) {
      assertNotNull(res.getDrawable(id, null));
    }
  }

  @Test
  public void appTheme() {
    int style = R.style.AppTheme;
    assertEquals(R.color.colorPrimary, attr(style, android.R.attr.colorPrimary));
    assertEquals(R.color.colorPrimaryDark, attr(style, android.R.attr.colorPrimaryDark));
    assertEquals(R.drawable.rn_edit_text_material, attr(style, android.R.attr.editTextBackground));
  }

  @Test
  public void splashScreen() {
    int style = R.style.Theme_App_SplashScreen;
    assertEquals(R.color.splashscreen_background, attr(style, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo, attr(style, android.R.attr.windowSplashScreenAnimatedIcon));
    assertEquals(R.color.colorPrimary, attr(style, android.R.attr.colorPrimary));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
  }

  @Test
  public void developmentServerAddress() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
  }

  @Test
  public void bundledAssets() throws Exception {
    for (Field field : R.drawable.class.getFields()) {
      // Only drawables whose field name starts with node_modules are loaded, so each bundled asset
      // must decode.
      if (field.getName().startsWith("node_modules")) assertNotNull(res.getDrawable(field.getInt(null), null));
    }
    TypedValue value = new TypedValue();
    for (Field field : R.raw.class.getFields()) {
      // For a file resource, value.string holds its path, so every raw entry must be keep.xml or a
      // .ttf whose name starts with node_modules.
      res.getValue(field.getInt(null), value, true);
      assertTrue(value.string.toString().matches(".*/(keep\\.xml|node_modules.*\\.ttf)"));
    }
    assertTrue(new String(res.openRawResource(R.raw.keep).readAllBytes()).contains("tools:keep"));
  }
}
