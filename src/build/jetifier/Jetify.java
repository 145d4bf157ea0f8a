import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

/**
 * Build tool, not app code: rewrites one library archive (AAR or JAR) from the old support
 * library onto AndroidX with the jetifier's default mapping. The pom runs it from its antrun
 * step with the Java source launcher: {@code Jetify <in.aar> <out.aar>}.
 */
public class Jetify {
    public static void main(String[] args) {
        if (args.length != 2) {
            System.err.println("usage: Jetify <in> <out>");
            System.exit(2);
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        processor.transform2(
                Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))),
                true, true);
    }
}
