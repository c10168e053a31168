package com.elrorio.cwthree.answer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs on the Timer thread. Each tick stops one reel, in order 0, 1, 2. After the third reel it
 * posts the restart label if the reels differ, then cancels its timer.
 */
class SpinTimerTask extends TimerTask {
    final SlotMachineFragment fragment;
    final int spinNumber;
    final Timer timer;

    SpinTimerTask(SlotMachineFragment slotMachineFragment, int spinNumber, Timer timer) {
        fragment = slotMachineFragment;
        this.spinNumber = spinNumber;
        this.timer = timer;
    }

    @Override
    public void run() {
        if (fragment.spinStep < 3) {
            fragment.animations.get(fragment.spinStep).stop();
            // spinNumber is the same count startSpin tested, so forced-win reels line up with the
            // chosen fruitIndex.
            if (spinNumber > 0 && spinNumber % 3 == 0) {
                fragment.animatedIndex = fragment.spinStep;
                fragment.getActivity().runOnUiThread(new SpinEndRunnable(this));
            }

            fragment.spinStep++;
        }
        if (fragment.spinStep == 3) {
            // Any frame mismatch is a losing spin. When all three frames match, the label stays.
            if (fragment.getCurrentFrameIndex(fragment.animation0) != fragment.getCurrentFrameIndex(fragment.animation1) || fragment.getCurrentFrameIndex(fragment.animation0) != fragment.getCurrentFrameIndex(fragment.animation2))
                fragment.getActivity().runOnUiThread(new RestartLabelRunnable(this));
            // Ends the spin's timer thread with its only task.
            timer.cancel();
        }
    }
}
