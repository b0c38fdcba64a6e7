/*
 * Accepts a file only when its whole name matches the stored pattern. With cpu[0-9]+, cpu12 passes
 * and cpufreq does not.
 */
package cpu.executor;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public final class FileNameFilter implements FileFilter {
   public final Pattern pattern;

   public FileNameFilter(Pattern pattern) {
      this.pattern = pattern;
   }

   @Override
   public final boolean accept(File file) {
      return this.pattern.matcher(file.getName()).matches();
   }
}
