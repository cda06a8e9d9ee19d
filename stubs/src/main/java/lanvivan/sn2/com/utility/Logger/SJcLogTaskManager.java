package lanvivan.sn2.com.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the product's log task manager: one writer thread appends the lines that the
 * loggers hand on; while none runs, they are written at once.
 */
public class SJcLogTaskManager {

  private static final Object[] END = new Object[0];
  private static final BlockingQueue<Object[]> QUEUE = new LinkedBlockingQueue<Object[]>();
  private static Thread writer = null;

  public void initialize(int mode) {
    synchronized (SJcLogTaskManager.class) {
      if (writer != null) {
        return;
      }
      writer = new Thread("SJcLogTaskManager") {
        public void run() {
          try {
            for (Object[] entry = QUEUE.take(); entry != END; entry = QUEUE.take()) {
              append((File) entry[0], (String) entry[1]);
            }
          } catch (InterruptedException ex) {
            // 終了
          }
        }
      };
      writer.setDaemon(true);
      writer.start();
    }
  }

  /** Writes what is queued, then stops the writer. */
  public void finish() {
    Thread thread;
    synchronized (SJcLogTaskManager.class) {
      thread = writer;
      writer = null;
      if (thread == null) {
        return;
      }
      QUEUE.add(END);
    }
    try {
      thread.join();
    } catch (InterruptedException ex) {
      Thread.currentThread().interrupt();
    }
  }

  /** Queues the line for the writer, or writes it at once while none runs; a null file is standard error. */
  public static synchronized void write(File file, String line) {
    if (writer != null) {
      QUEUE.add(new Object[] {file, line});
    } else {
      append(file, line);
    }
  }

  private static void append(File file, String line) {
    if (file == null) {
      System.err.println(line);
      return;
    }
    file.getParentFile().mkdirs();
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8")) {
      out.write(line + System.lineSeparator());
    } catch (IOException ex) {
      System.err.println(line);
      ex.printStackTrace();
    }
  }
}
