package melnedex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.ErrorMsg;

/**
 * Writes the step table to one file.
 */
public class Writer {
	private final Path path;

	/** Writer for the given file path. */
	public Writer(String filePath) {
		path = Path.of(filePath);
	}

	/** Writes the whole buffer to the file, replacing its content; failures go to the error log. */
	public void write(StringBuffer sb) {
		try {
			// A bare file name has no parent folder, so nothing is created.
			if (path.getParent() != null)
				Files.createDirectories(path.getParent());
			// writeString writes UTF-8 and creates the file or truncates the existing one.
			Files.writeString(path, sb);
		} catch (IOException e) {
			ErrorMsg.addErrorMessage(e);
		}
	}
}
