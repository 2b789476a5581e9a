package app.setup;

import android.util.SparseArray;

import com.velrofen.heos.phone.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.browse2.BrowseItem;
import app.browse2.ViewHandlerProvider;
import app.pages.JobPage;
import app.pages.PageStack;
import app.settings.BaseSettingsPage;
import app.settings.PlayerSettingsPage;
import app.startup.StartupController;
import app.util.AppLog;

/**
 * A running wizard (made and listed by WizardManager): a stack of steps, the top one current, and
 * attachments other wizards hand it (e.g. that it was chained from another setup). When it
 * finishes, its pages leave the page stack and the tasks chained to it run, which may start the
 * next wizard.
 */
public abstract class WizardBase
{
    private final LinkedList<WizardStep> steps = new LinkedList<>();
    private final SparseArray<Object> attachments = new SparseArray<>();
    private final List<ComputeTask> chained = new ArrayList<>();
    private boolean active;
    private boolean finishing;

    public void initialize()
    {
        active = true;
        finishing = false;
        reset();
    }

    /**
     * The wizard begins afresh: while its steps show, they are dropped and their pages leave.
     */
    public void reset()
    {
        boolean started = !steps.isEmpty();
        clearStack();
        if (started)
        {
            leavePages();
        }
    }

    /**
     * Readies a wizard whose device, mode and steps another setup has just given it; they stay.
     */
    public void prepare()
    {
        active = true;
    }

    /**
     * The wizard starts over from its first step, whose page shows again in place of the others.
     */
    public void restart()
    {
        WizardStep first = steps.peekLast();
        reset();
        if (first != null)
        {
            pushStep(first);
        }
    }

    public boolean isActive()
    {
        return active;
    }

    public String getName()
    {
        return getClass().getSimpleName();
    }

    /**
     * The step bit of this wizard (see WizardManager.classForStep); 0 when it has none.
     */
    public int getWizardOwnerId()
    {
        return 0;
    }

    // ------------------------------------------------------------------
    // Steps
    // ------------------------------------------------------------------

    /**
     * Makes the step current and shows it.
     */
    public void pushStep(WizardStep step)
    {
        AppLog.logInfo("Wizard", String.format(Locale.US, "%s.pushStep(%s)", getName(), step.getName()));
        steps.push(step);
        step.show();
    }

    public void addStep(WizardStep step)
    {
        pushStep(step);
    }

    public void showStep(WizardStep step)
    {
        pushStep(step);
    }

    public void goToStep(WizardStep step)
    {
        pushStep(step);
    }

    public WizardStep getCurrentStep()
    {
        return steps.peek();
    }

    public WizardStep currentStep()
    {
        return steps.peek();
    }

    /**
     * Back: drops the current step and its page, so the previous step's page shows again. Going
     * back from the first step leaves the wizard. Returns false when no step is left.
     */
    public boolean popStep()
    {
        if (!steps.isEmpty())
        {
            steps.pop();
        }
        if (steps.isEmpty())
        {
            finish();
            return false;
        }
        ViewHandlerProvider.tryExit();
        return true;
    }

    /**
     * The current step was the flow's last (or it hands over to a wizard chained to it): the
     * wizard ends. Returns false, as no step is left.
     */
    public boolean popCurrentStep()
    {
        finish();
        return false;
    }

    public boolean goBack()
    {
        return popStep();
    }

    public boolean previousStep()
    {
        return popStep();
    }

    /**
     * The current step is done: it leaves the step stack without going back or ending the wizard;
     * its page stays under the page of the next step.
     */
    public void completeStep()
    {
        steps.poll();
    }

    /**
     * The current step's page is done: back to the step under it, whose page shows again.
     */
    public void refreshStep()
    {
        previousStep();
    }

    public void clearStack()
    {
        steps.clear();
    }

    // ------------------------------------------------------------------
    // Attachments
    // ------------------------------------------------------------------

    public void putAttachment(int id, Object value)
    {
        attachments.put(id, value);
    }

    public void setAttachment(int id, Object value)
    {
        putAttachment(id, value);
    }

    public void putExtra(int id, Object value)
    {
        putAttachment(id, value);
    }

    public void setExtra(int id, Object value)
    {
        putAttachment(id, value);
    }

    public void putArgument(int id, Object value)
    {
        putAttachment(id, value);
    }

    public Object getAttachment(int id)
    {
        return attachments.get(id);
    }

    public Object findAttachment(int id)
    {
        return getAttachment(id);
    }

    public void removeAttachment(Object value)
    {
        int index = attachments.indexOfValue(value);
        if (index >= 0)
        {
            attachments.removeAt(index);
        }
    }

    /**
     * Started by another setup (e.g. the add-device flow) rather than on its own.
     */
    public boolean isChained()
    {
        return Boolean.TRUE.equals(getAttachment(R.id.wizard_attachment_chained));
    }

    public boolean isAddDevice()
    {
        return isChained();
    }

    public boolean isAddDeviceFlow()
    {
        return isChained();
    }

    // ------------------------------------------------------------------
    // End of the wizard
    // ------------------------------------------------------------------

    /**
     * Runs the task once this wizard has finished; a task returning 2 has started another wizard.
     */
    public void chainTask(ComputeTask task)
    {
        chained.add(task);
    }

    public void runCompute(ComputeTask task)
    {
        chainTask(task);
    }

    public void runTask(ComputeTask task)
    {
        chainTask(task);
    }

    /**
     * Stops what the wizard is doing; overridden by wizards with work in progress.
     */
    public void cancel()
    {
    }

    protected void cleanup()
    {
        steps.clear();
        attachments.clear();
    }

    /**
     * Ends the wizard: its work stops (cancel), it leaves WizardManager, its pages leave the page stack, then the
     * chained tasks and the delayed exit task (an attachment) run. Only once: a cancel that finishes returns here.
     */
    public void finish()
    {
        if (finishing)
        {
            return;
        }
        finishing = true;
        cancel();
        AppLog.logInfo("Wizard", String.format(Locale.US, "%s.finish()", getName()));
        active = false;
        List<ComputeTask> tasks = new ArrayList<>(chained);
        Object delayedExit = getAttachment(R.id.wizard_attachment_delayed_exit);
        if (delayedExit instanceof ComputeTask)
        {
            tasks.add((ComputeTask) delayedExit);
        }
        chained.clear();
        WizardManager.removeWizard(this);
        cleanup();
        leavePages();
        for (ComputeTask task : tasks)
        {
            task.run();
        }
    }

    /**
     * The wizard's pages leave the page stack, also while a progress overlay holds Back (tryExitWith would keep them
     * there), and the page below shows.
     */
    private void leavePages()
    {
        ViewHandlerProvider.setViewRule(new JobPage()
        {
            @Override
            protected boolean isOverLimit(BrowseItem page)
            {
                // Wizard pages carry their wizard's bit; the first other page stays.
                return page.getWizardStepBit() == 0;
            }
        });
        if (PageStack.currentPage() != null)
        {
            ViewHandlerProvider.showView(PageStack.currentPage());
        }
        else
        {
            StartupController.scheduleMonitor();
        }
    }

    /**
     * Closing: the wizard ends and its pages leave for the device's settings; they open where the page left below is
     * no settings page (a wizard that started by itself over the tabs).
     */
    public void exitToDevice(int deviceId)
    {
        finish();
        if (!(PageStack.currentPage() instanceof BaseSettingsPage))
        {
            ViewHandlerProvider.pushView(new PlayerSettingsPage(deviceId));
        }
    }

    public void closeFlow()
    {
        finish();
    }

    public void finishFlow()
    {
        finish();
    }

    public void close()
    {
        finish();
    }

    public void dismiss()
    {
        finish();
    }

    public void exit()
    {
        finish();
    }
}
