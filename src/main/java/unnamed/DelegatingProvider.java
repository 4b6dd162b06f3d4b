/*
 * Factory whose get() calls provide() on the module it was given each time, with no caching.
 */
package unnamed;

public final class DelegatingProvider implements Factory {
    public final AppModule delegate;

    public DelegatingProvider(AppModule appModule) {
        this.delegate = appModule;
    }

    public static DelegatingProvider create(AppModule appModule) {
        return new DelegatingProvider(appModule);
    }

    @Override
    public final Object get() {
        return this.delegate.provide();
    }
}
