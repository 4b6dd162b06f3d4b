// Stand-in for the maker's promotion SDK: an app it recommends, named by its package.
package unnamed;

public interface RecommendedApp {
    String getPackageName();
}
