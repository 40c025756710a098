package cz.jalrofen.address;

final class ProgressThread extends Thread {

  private ProgressDialog owner;

  ProgressThread(ProgressDialog owner) {
    super();
    this.owner = owner;
  }

  @Override public final void run() {
    try {

      // clear any earlier failure and signal that the thread has started
      owner.failure = null;
      // failure is cleared before ready is set, so the waiting UI thread never picks up a failure
      // from an earlier run.
      owner.ready = true;

      // run the thread task
      owner.task.run();

    } catch (Exception exception) {
      // store the exception
      owner.failure = exception;
      return;
    } catch (Throwable failure) {
      // store the exception
      Exception exception = new Exception(failure.getMessage(), failure);
      owner.failure = exception;
      return;
    }
  }

}
