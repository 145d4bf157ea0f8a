import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Build tool, not app code: rewrites library archives (AAR or JAR) from the old support library
 * onto AndroidX with the jetifier's default mapping. The pom runs it from its antrun step with the
 * Java source launcher: {@code Jetify <in.aar> <out.aar> [<in.aar> <out.aar> ...]}.
 */
public class Jetify {
    public static void main(String[] args) {
        if (args.length == 0 || args.length % 2 != 0) {
            System.err.println("usage: Jetify <in> <out> [<in> <out> ...]");
            System.exit(2);
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        Set<FileMapping> mappings = new LinkedHashSet<>();
        for (int i = 0; i < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(mappings, true, true);
    }
}
