package unnamed;

public final class IdentityStringResolver extends StringResolver {
    @Override // unnamed.StringResolver
    public final String resolve(String str, String str2) {
        return str2;
    }
}
