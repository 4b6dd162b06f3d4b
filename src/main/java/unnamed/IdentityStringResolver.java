/*
 * Resolver that ignores its first argument and returns the second unchanged.
 */
package unnamed;

public final class IdentityStringResolver extends StringResolver {
    @Override
    public final String resolve(String str, String str2) {
        return str2;
    }
}
