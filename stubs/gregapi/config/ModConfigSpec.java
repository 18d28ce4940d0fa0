// Stand-in for GT6's own config file: keys with defaults, written back to disk when one is added.
package gregapi.config;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class ModConfigSpec {
    private final Path mFile;
    private final Properties mValues = new Properties();

    public ModConfigSpec(Path aFile) {
        mFile = aFile;
        if (Files.exists(aFile)) try (Reader tReader = Files.newBufferedReader(aFile)) {
            mValues.load(tReader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean get(String aKey, boolean aDefault) {
        String tValue = mValues.getProperty(aKey);
        if (tValue != null) return Boolean.parseBoolean(tValue);
        mValues.setProperty(aKey, String.valueOf(aDefault));
        save();
        return aDefault;
    }

    public void save() {
        try {
            Files.createDirectories(mFile.toAbsolutePath().getParent());
            try (Writer tWriter = Files.newBufferedWriter(mFile)) {
                mValues.store(tWriter, null);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
