/*
 * Decides whether the device is moving from accelerometer data, through two paths that write the
 * shared motionState. Sensor callbacks high-pass filter each sample and switch motionState with
 * hysteresis on its squared magnitude. A timer every 30 ms records the raw magnitude into a
 * 31-slot window; each time the window fills, it sets motionState from the window's variance and
 * ORs the result into flags. getMotionState reports flags once 20 samples have arrived, and stop
 * cancels both paths.
 */
package com.baidu.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;
import java.util.TimerTask;

public class MotionDetector implements ClockSource, LocationFilter
{
  private static final float FILTER_ALPHA = 0.8F;
  public static final float HIGH_THRESHOLD = 4.0F;
  public static final float LOW_THRESHOLD = 0.01F;
  private static final int WARMUP_SAMPLES = 20;
  /**
   * Latest raw accelerometer reading, read by recordSample on the timer thread.
   */
  float[] acceleration = { 0.0F, 0.0F, 0.0F };
  private boolean running;
  /**
   * Counts sensor callbacks; below 20 the filter is still settling, so state changes are
   * suppressed and getMotionState reports 1.
   */
  int sampleCount;
  private int samplingDelay;
  public SensorEventListener sensorListener = new SensorEventListener()
  {
    @Override
    public void onAccuracyChanged(Sensor paramAnonymousSensor, int paramAnonymousInt)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent paramAnonymousSensorEvent)
    {
      switch (paramAnonymousSensorEvent.sensor.getType())
      {
      case 1:
      {
        // A fresh array is assigned rather than written in place, so recordSample copies from an
        // array that nothing modifies afterwards.
        float[] values = (float[])paramAnonymousSensorEvent.values.clone();
        MotionDetector.this.acceleration = ((float[])values.clone());
        float[] arrayOfFloat = MotionDetector.this.highPass(values[0], values[1], values[2]);
        if (++MotionDetector.this.sampleCount >= 20)
        {
          float f = arrayOfFloat[0] * arrayOfFloat[0] + arrayOfFloat[1] * arrayOfFloat[1] + arrayOfFloat[2] * arrayOfFloat[2];
          // Hysteresis: a moving state needs a squared magnitude under 0.01 to become still, and a
          // still state needs one over 4 to become moving; values in between keep the current
          // state.
          if (MotionDetector.this.motionState != 0)
          {
            if (f < 0.009999999776482582D)
              MotionDetector.this.motionState = 0;
          }
          else if (f > 4.0D)
            MotionDetector.this.motionState = 1;
        }
        break;
      }
      default:
        break;
      }
    }
  };
  private SensorManager sensorManager;
  private final long period = 30L;
  private float[] gravity = new float[3];
  /**
   * Bits accumulated by setFlag since the last reset; starts at 1.
   */
  private int flags = 1;
  volatile int motionState = 0;
  private int windowSize = 31;
  /**
   * Ring of the last windowSize magnitudes, filled by recordSample.
   */
  private double[] varianceHistory = new double[this.windowSize];
  private int windowIndex = 0;
  private Sensor accelerometer;
  Timer updateTimer;

  public MotionDetector(Context paramContext)
  {
    this(paramContext, 0);
  }

  /**
   * If a lookup fails, the fields stay null and start returns early because accelerometer is null.
   * A delay of 0 is the fastest sensor rate.
   */
  private MotionDetector(Context paramContext, int paramInt)
  {
    try
    {
      this.sensorManager = ((SensorManager)paramContext.getSystemService("sensor"));
      this.samplingDelay = paramInt;
      this.accelerometer = this.sensorManager.getDefaultSensor(1);
    }
    catch (Exception localException)
    {
    }
  }

  private double variance(double[] paramArrayOfDouble)
  {
    double d1 = 0.0D;
    double d2 = 0.0D;
    int j = paramArrayOfDouble.length;
    for (int i = 0; i < j; i++)
      d1 += paramArrayOfDouble[i];
    // Mean first, then squared deviations divided by length minus one; with 31 entries the sum is
    // divided by 30.
    double d3 = d1 / j;
    for (int m = 0; m < j; m++)
      d2 += (paramArrayOfDouble[m] - d3) * (paramArrayOfDouble[m] - d3);
    return d2 / (j - 1);
  }

  private synchronized void setFlag(int paramInt)
  {
    this.flags |= paramInt;
  }

  public synchronized int getMotionState()
  {
    // Until warm-up ends, motion is assumed.
    if (this.sampleCount >= 20)
      return this.flags;
    return 1;
  }

  // removes the gravity component, tracked with a low-pass filter
  final float[] highPass(float paramFloat1, float paramFloat2, float paramFloat3)
  {
    float[] arrayOfFloat = new float[3];
    // The gravity estimate is an exponential average weighting the old value 0.8 and the new
    // sample 0.2, and the output is the sample minus that estimate. A first call with x = 10 gives
    // gravity 2 and output 8.
    this.gravity[0] = (0.8F * this.gravity[0] + 0.19999999F * paramFloat1);
    this.gravity[1] = (0.8F * this.gravity[1] + 0.19999999F * paramFloat2);
    this.gravity[2] = (0.8F * this.gravity[2] + 0.19999999F * paramFloat3);
    arrayOfFloat[0] = (paramFloat1 - this.gravity[0]);
    arrayOfFloat[1] = (paramFloat2 - this.gravity[1]);
    arrayOfFloat[2] = (paramFloat3 - this.gravity[2]);
    return arrayOfFloat;
  }

  public synchronized void reset()
  {
    this.flags = 0;
  }

  final void recordSample()
  {
    float[] arrayOfFloat = new float[3];
    System.arraycopy(this.acceleration, 0, arrayOfFloat, 0, 3);
    // Uses the raw reading, not the high-pass output, so gravity is included; a still device gives
    // a nearly constant magnitude and low variance.
    double d1 = Math.sqrt(arrayOfFloat[0] * arrayOfFloat[0] + arrayOfFloat[1] * arrayOfFloat[1] + arrayOfFloat[2] * arrayOfFloat[2]);
    this.varianceHistory[this.windowIndex] = d1;
    this.windowIndex = (1 + this.windowIndex);
    // Evaluates only when the window is full: every 31 ticks, about 0.93 s at 30 ms.
    if (this.windowIndex != this.windowSize)
      return;
    this.windowIndex = 0;
    double d2 = variance(this.varianceHistory);
    // Stays still only if already still and the variance is below 0.3; every other case, including
    // a moving state with low variance, sets moving. OR-ing 0 leaves flags unchanged, so a
    // reported 1 persists until reset.
    if ((this.motionState == 0) && (d2 < 0.3D))
    {
      setFlag(0);
      this.motionState = 0;
      return;
    }
    setFlag(1);
    this.motionState = 1;
  }

  public void start()
  {
    if (this.running)
      return;
    // Without an accelerometer nothing is registered and running stays false.
    if (this.accelerometer == null)
      return;
    try
    {
      this.sensorManager.registerListener(this.sensorListener, this.accelerometer, this.samplingDelay);
    }
    catch (Exception localException)
    {
    }
    // Non-daemon timer: the first recordSample runs after 500 ms, then every 30 ms, on the timer's
    // own thread.
    this.updateTimer = new Timer("UpdateData", false);
    this.updateTimer.schedule(new TimerTask()
    {
      public void run()
      {
        MotionDetector.this.recordSample();
      }
    }
    , 500L, 30L);
    this.running = true;
  }

  public void stop()
  {
    if (!this.running)
      return;
    try
    {
      this.sensorManager.unregisterListener(this.sensorListener);
    }
    catch (Exception localException)
    {
    }
    // purge drops the cancelled task, and nulling the field lets a later start create a new timer.
    this.updateTimer.cancel();
    this.updateTimer.purge();
    this.updateTimer = null;
    this.running = false;
  }
}
