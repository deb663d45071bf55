package app.changelog;

import com.fendetix.simplechangelog.ui.models.Changelog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the builder of the maker's changelog library (com.fendetix.simplechangelog, not
 * served; the app imports it under this package), written from the app's calls.
 */
public class ChangelogBuilder {

    private String versionName;
    private final List<Changelog.Entry> entries = new ArrayList<>();

    /**
     * The stand-in dialog shows the version name only, so the code is not kept.
     */
    public ChangelogBuilder versionCode(int versionCode) {
        return this;
    }

    public ChangelogBuilder versionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public ChangelogBuilder addChange(CharSequence change) {
        entries.add(new Changelog.Entry(change, 0));
        return this;
    }

    /**
     * A change that only devices up to maxSdk get.
     */
    public ChangelogBuilder addForSdk(int maxSdk, CharSequence change) {
        entries.add(new Changelog.Entry(change, maxSdk));
        return this;
    }

    public Changelog build() {
        return new Changelog(versionName, entries);
    }
}
