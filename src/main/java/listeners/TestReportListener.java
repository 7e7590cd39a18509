package listeners;

import com.alvonia.connection.TestListener;

/**
 * Told a test's phases and errors: the same callbacks as TestListener.
 */
public interface TestReportListener extends TestListener {
}
