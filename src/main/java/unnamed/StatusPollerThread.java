package unnamed;

final class StatusPollerThread extends Thread
{

    StatusPollerThread(Task task)
    {
        super();
        this.task = task;
    }

    @Override
    public final void run()
    {
        int previousState = 0;
        do
        {
            if (task.stopped)
            {
                break;
            }

            synchronized (task.lock)
            {
                try
                {
                    task.lock.wait(2000L);
                }
                catch (InterruptedException e) {}
            }

            if (task.stopped)
            {
                break;
            }

            int currentState;
            if ((currentState = Task.fetchState(task)) != previousState)
            {
                previousState = currentState;
                task.applyState(currentState);
            }
        }
        while (true);
    }

    private Task task;
}
