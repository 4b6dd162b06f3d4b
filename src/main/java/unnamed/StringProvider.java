/*
 * Supplies ValueSource.getString on each get, passing it through NullChecks.checkNotNull with a
 * message before returning it.
 */
package unnamed;

public final class StringProvider implements InstanceSource {

  public StringProvider(ModuleDependency providerModule) {
  }

  @Override public final Object get() {
    String value = ValueSource.getString();
    NullChecks.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
    return value;
  }
}
