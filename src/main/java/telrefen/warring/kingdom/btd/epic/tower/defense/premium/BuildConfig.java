package telrefen.warring.kingdom.btd.epic.tower.defense.premium;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "telrefen.warring.kingdom.btd.epic.tower.defense.premium";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.1.38";
  public static final int VERSION_CODE = 354;
}
