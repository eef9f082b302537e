package c.z.r.r;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final d.e.c.a.a.a future;

    public a(ConstraintTrackingWorker worker, d.e.c.a.a.a future) {
        this.worker = worker;
        this.future = future;
    }

    /**
     * The flag check and the chosen action run under the worker's lock, so nothing changes in
     * between.
     */
    @Override
    public void run() {
        synchronized (worker.q) {
            if (worker.r) {
                worker.b();
            } else {
                worker.s.m(future);
            }
        }
    }
}
