/*
 * Adapts a ProviderSource to InstanceSource: every get call forwards to source.provide and returns
 * its result as is.
 */
package unnamed;

public final class DelegatingSupplier implements InstanceSource {
  public final ProviderSource source;

  public DelegatingSupplier(ProviderSource source) {
    this.source = source;
  }

  public static DelegatingSupplier create(ProviderSource source) {
    return new DelegatingSupplier(source);
  }

  @Override
  public final Object get() {
    return source.provide();
  }
}
