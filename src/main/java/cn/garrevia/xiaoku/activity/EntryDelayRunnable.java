/*
 * Runnable that calls openHome on the given EntryActivity when run, so that step can be posted and
 * run later.
 */
package cn.garrevia.xiaoku.activity;

class EntryDelayRunnable
    implements Runnable
{
    final EntryActivity activity;

   EntryDelayRunnable(EntryActivity entryactivity)
    {
        activity = entryactivity;
    }

    @Override
    public void run()
    {
        activity.openHome();
    }
}
