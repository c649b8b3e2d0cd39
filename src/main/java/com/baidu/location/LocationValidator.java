/*
 * Parses NMEA-style GPS sentences once, at construction, and grades the fix they describe. The
 * constructor stores a position sentence, a DOP sentence and a list of satellite sentences, then
 * parse verifies each checksum and extracts satellite count, fix quality, PDOP, HDOP and
 * per-satellite samples. getResultCode runs evaluate, which tries threshold checks against
 * LocationConfig in a fixed order and returns at the first conclusive one: 1 for good, 4 for poor,
 * 3 when every check is inconclusive, and 0 when position or DOP data is unusable or satellite
 * data is missing. checkStage records which check decided.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

class LocationValidator implements LocationComponent
{
  private boolean valid;
  private String positionSentence;
  private boolean positionValid;
  private String label;
  private int fixQuality;
  private int satelliteCount;
  private String extraSentence;
  private char hemisphere;
  private String dopSentence;
  private boolean dopValid;
  private int fixMode;
  private double pdop;
  private double hdop;
  /**
   * Raw satellite sentences; every one must pass its checksum and report a message total equal to
   * this list's size for satellitesValid to end true.
   */
  private List satelliteSentences;
  private boolean satellitesValid;
  /**
   * Samples from every satellite sentence processed, in order; samples read before a failing
   * sentence are kept.
   */
  private List samples;
  private int sampleCount;
  /**
   * Number (1–5) of the evaluate check that gave a verdict; reset to 0 when all checks fall
   * through to 3, but left at the last stage entered when evaluate returns 0.
   */
  public int checkStage;

  public LocationValidator(List paramList, String paramString1, String paramString2, String paramString3)
  {
    this.valid = false;
    this.positionSentence = "";
    this.positionValid = false;
    this.label = "";
    this.fixQuality = 0;
    this.satelliteCount = 0;
    this.extraSentence = "";
    this.hemisphere = 'N';
    this.dopSentence = "";
    this.dopValid = false;
    this.fixMode = 1;
    this.pdop = 0.0D;
    this.hdop = 0.0D;
    this.satelliteSentences = null;
    this.satellitesValid = false;
    this.samples = null;
    this.sampleCount = 0;
    this.checkStage = 0;
    this.satelliteSentences = paramList;
    this.positionSentence = paramString1;
    this.extraSentence = paramString2;
    this.dopSentence = paramString3;
    this.samples = new ArrayList();
    // Parsing happens here, so a non-numeric value in a required field throws
    // NumberFormatException out of the constructor.
    parse();
  }

  private void parse()
  {
    boolean result = true;
    if (isChecksumValid(this.positionSentence))
    {
      String[] fields = this.positionSentence.split(",");
      // Any field count other than 15 returns at once, skipping the DOP and satellite sentences
      // and leaving valid false.
      if (fields.length != 15)
        return;
      if ((!fields[6].equals("")) && (!fields[7].equals("")))
      {
        // Both field 6 (fixQuality) and field 7 (satelliteCount) must be non-empty for
        // positionValid.
        this.fixQuality = Integer.valueOf(fields[6]).intValue();
        this.satelliteCount = Integer.valueOf(fields[7]).intValue();
        this.positionValid = true;
      }
    }
    if (isChecksumValid(this.dopSentence))
    {
      // strip the trailing "*XX" checksum before splitting
      String body = this.dopSentence.substring(0, this.dopSentence.length() - 3);
      int commas = 0;
      for (int i1 = 0; i1 < body.length(); i1++)
      {
        if (body.charAt(i1) == ',')
          commas++;
      }
      // A limit of commas + 1 keeps trailing empty fields that a plain split drops, so indexes
      // counted from the end stay aligned; "A,B,," has three commas and splits into
      // ["A","B","",""].
      String[] fields = body.split(",", commas + 1);
      // Fewer than 6 fields returns early, leaving valid false and skipping the satellite
      // sentences.
      if (fields.length < 6)
        return;
      // The last field must be non-empty too, although only the third- and second-to-last are
      // stored.
      if ((!fields[2].equals("")) && (!fields[(fields.length - 3)].equals("")) && (!fields[(fields.length - 2)].equals(""))
          && (!fields[(fields.length - 1)].equals("")))
      {
        this.fixMode = Integer.valueOf(fields[2]).intValue();
        this.pdop = Double.valueOf(fields[(fields.length - 3)]).doubleValue();
        this.hdop = Double.valueOf(fields[(fields.length - 2)]).doubleValue();
        this.dopValid = true;
      }
    }
    if ((this.satelliteSentences != null) && (this.satelliteSentences.size() > 0))
    {
      for (String sentence : (List<String>)this.satelliteSentences)
      {
        if (isChecksumValid(sentence))
        {
          String body = sentence.substring(0, sentence.length() - 3);
          int commas = 0;
          for (int i1 = 0; i1 < body.length(); i1++)
          {
            if (body.charAt(i1) == ',')
              commas++;
          }
          String[] fields = body.split(",", commas + 1);
          // A mismatch breaks out of the loop with satellitesValid false, so after a full loop the
          // flag is true only if every sentence passed.
          this.satellitesValid = (Integer.valueOf(fields[1]).intValue() == this.satelliteSentences.size()) && (fields.length > 8);
          if (this.satellitesValid)
          {
            // each satellite takes four fields starting at index 4
            for (int i3 = 4; i3 < fields.length; i3 += 4)
            {
              if ((!fields[i3].equals("")) && (!fields[(i3 + 1)].equals("")) && (!fields[(i3 + 2)].equals("")))
              {
                this.sampleCount = (1 + this.sampleCount);
                // For a group "12,45,210,38" this gives id 12, elevation 45, azimuth 210, strength
                // 38; the Sample constructor takes azimuth before elevation, hence i6 before i5.
                // An empty fourth field becomes strength 0.
                int i4 = Integer.valueOf(fields[i3]).intValue();
                int i5 = Integer.valueOf(fields[(i3 + 1)]).intValue();
                int i6 = Integer.valueOf(fields[(i3 + 2)]).intValue();
                int i7 = !fields[(i3 + 3)].equals("") ? Integer.valueOf(fields[(i3 + 3)]).intValue() : 0;
                this.samples.add(new Sample(i4, i6, i5, i7));
              }
            }
            continue;
          }
          break;
        }
        // A checksum failure on any satellite sentence clears satellitesValid and ends parsing.
        this.satellitesValid = false;
        this.valid = (!this.positionValid) || (!this.dopValid) ? false : result;
        return;
      }
      // valid depends only on the position and DOP sentences; satellite data affects only checks 4
      // and 5 in evaluate.
      this.valid = (!this.positionValid) || (!this.dopValid) ? false : result;
      return;
    }
    this.satellitesValid = false;
    this.valid = (!this.positionValid) || (!this.dopValid) ? false : result;
  }

  /**
   * Turns (length, angle in degrees measured from the y axis toward x) into {x, y}; length 60 at
   * angle 90 gives about {60, 0}.
   */
  private double[] toVector(double paramDouble1, double paramDouble2)
  {
    double[] arrayOfDouble = new double[2];
    arrayOfDouble[0] = (Math.sin(Math.toRadians(paramDouble2)) * paramDouble1);
    arrayOfDouble[1] = (Math.cos(Math.toRadians(paramDouble2)) * paramDouble1);
    return arrayOfDouble;
  }

  /**
   * Each flag enables one check; a value between its good and poor thresholds falls through to the
   * next. Checks 4 and 5 need satellitesValid, and without it an inconclusive run returns 0, not
   * 3.
   */
  private int evaluate(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5)
  {
    if (this.valid)
    {
      if ((paramBoolean1) && (this.positionValid))
      {
        this.checkStage = 1;
        if (this.satelliteCount >= LocationConfig.goodSatelliteCount)
          return 1;
        if (this.satelliteCount <= LocationConfig.poorSatelliteCount)
          return 4;
      }
      if ((paramBoolean2) && (this.dopValid))
      {
        this.checkStage = 2;
        if (this.hdop <= LocationConfig.goodHdop)
          return 1;
        if (this.hdop >= LocationConfig.poorHdop)
          return 4;
      }
      if ((paramBoolean3) && (this.dopValid))
      {
        this.checkStage = 3;
        if (this.pdop <= LocationConfig.goodPdop)
          return 1;
        if (this.pdop >= LocationConfig.poorPdop)
          return 4;
      }
      if (this.satellitesValid)
      {
        if (paramBoolean4)
        {
          this.checkStage = 4;
          int i1 = 0;
          for (Sample localSample : (List<Sample>)this.samples)
          {
            // Counts samples whose strength is at least LocationConfig.strongSignal.
            i1 = localSample.getStrength() < LocationConfig.strongSignal ? i1 : i1 + 1;
          }
          if (i1 >= LocationConfig.goodStrongSatelliteCount)
            return 1;
          if (i1 <= LocationConfig.poorStrongSatelliteCount)
            return 4;
        }
        if (paramBoolean5)
        {
          this.checkStage = 5;
          List localArrayList1 = new ArrayList();
          List localArrayList2 = new ArrayList();
          List localArrayList3 = new ArrayList();
          // buckets of samples grouped by signal strength
          for (int i2 = 0; i2 < 10; i2++)
            localArrayList1.add(new ArrayList());
          int i3 = 0;
          for (Sample localSample1 : (List<Sample>)this.samples)
          {
            if (localSample1.getStrength() < 10)
              continue;
            if (localSample1.getElevation() < 1)
              continue;
            ((List)localArrayList1.get(Math.min((localSample1.getStrength() - 10) / 5, localArrayList1.size() - 1))).add(localSample1);
            i3++;
          }
          // Fewer than 4 usable samples is graded poor.
          if (i3 < 4)
            return 4;
          for (int i4 = 0; i4 < localArrayList1.size(); i4++)
          {
            if (((List)localArrayList1.get(i4)).size() != 0)
            {
              double[] arrayOfDouble1 = averageVector((List)localArrayList1.get(i4));
              if (arrayOfDouble1 != null)
              {
                localArrayList2.add(arrayOfDouble1);
                localArrayList3.add(Integer.valueOf(i4));
              }
            }
          }
          if ((localArrayList2 == null) || (localArrayList2.size() <= 0))
            return 4;
          double[] arrayOfDouble2 = (double[])localArrayList2.get(0);
          // Each bucket's mean vector is weighted by its bucket index, so bucket 0 (strength
          // 10–14) contributes nothing; the arrays are fresh from averageVector, so scaling in
          // place alters no sample. The sum is then divided by the number of non-empty buckets.
          arrayOfDouble2[0] *= (double)((Integer)localArrayList3.get(0)).intValue();
          arrayOfDouble2[1] *= (double)((Integer)localArrayList3.get(0)).intValue();
          if (localArrayList2.size() > 1)
          {
            for (int i5 = 1; i5 < localArrayList2.size(); i5++)
            {
              double[] arrayOfDouble3 = (double[])localArrayList2.get(i5);
              arrayOfDouble3[0] *= (double)((Integer)localArrayList3.get(i5)).intValue();
              arrayOfDouble3[1] *= (double)((Integer)localArrayList3.get(i5)).intValue();
              arrayOfDouble2[0] += arrayOfDouble3[0];
              arrayOfDouble2[1] += arrayOfDouble3[1];
            }
            arrayOfDouble2[0] /= (double)localArrayList2.size();
            arrayOfDouble2[1] /= (double)localArrayList2.size();
          }
          double[] arrayOfDouble4 = toPolar(arrayOfDouble2[0], arrayOfDouble2[1]);
          // Only the length of the combined vector is compared; it is short when the weighted
          // vectors cancel out or the satellites sit near overhead.
          if (arrayOfDouble4[0] <= LocationConfig.goodSkyOffset)
            return 1;
          if (arrayOfDouble4[0] >= LocationConfig.poorSkyOffset)
            return 4;
        }
        // No check was conclusive.
        this.checkStage = 0;
        return 3;
      }
      return 0;
    }
    return 0;
  }

  // returns {length, angle in degrees}
  private double[] toPolar(double paramDouble1, double paramDouble2)
  {
    double angle = 0.0D;
    // y == 0 avoids the division: 90 for positive x, 270 for negative, 0 at the origin. Otherwise
    // atan gives an angle between −90 and 90; (3, 4) yields {5, about 36.87}.
    if (paramDouble2 == 0.0D)
    {
      if (paramDouble1 > 0.0D)
        angle = 90.0D;
      else if (paramDouble1 < 0.0D)
        angle = 270.0D;
    }
    else
    {
      angle = Math.toDegrees(Math.atan(paramDouble1 / paramDouble2));
    }
    return new double[] { Math.sqrt(paramDouble1 * paramDouble1 + paramDouble2 * paramDouble2), angle };
  }

  private double[] averageVector(List paramList)
  {
    if ((paramList == null) || (paramList.size() <= 0))
      return null;
    // Each sample becomes a vector whose length is its zenith distance (90 − elevation) and whose
    // direction is its azimuth, so a sample at elevation 90 adds a zero vector; the vectors are
    // averaged component-wise.
    double[] arrayOfDouble = toVector(90 - ((Sample)paramList.get(0)).getElevation(), ((Sample)paramList.get(0)).getAzimuth());
    if (paramList.size() > 1)
    {
      for (int i1 = 1; i1 < paramList.size(); i1++)
      {
        double[] arrayOfDouble2 = toVector(90 - ((Sample)paramList.get(i1)).getElevation(), ((Sample)paramList.get(i1)).getAzimuth());
        arrayOfDouble[0] += arrayOfDouble2[0];
        arrayOfDouble[1] += arrayOfDouble2[1];
      }
      arrayOfDouble[0] /= (double)paramList.size();
      arrayOfDouble[1] /= (double)paramList.size();
      return arrayOfDouble;
    }
    return arrayOfDouble;
  }

  // XOR of the characters between the leading '$' and the '*', compared with the two hex digits at the end
  private boolean isChecksumValid(String paramString)
  {
    boolean result = false;
    // Strings of 8 characters or fewer fail. The loop skips index 0 and stops before the last
    // three characters; for "$ABCDE*41" the XOR of A through E is 0x41, so it passes.
    if ((paramString != null) && (paramString.length() > 8))
    {
      int i1 = 0;
      for (int i2 = 1; i2 < paramString.length() - 3; i2++)
        i1 ^= paramString.charAt(i2);
      if (String.format("%02x", i1).equalsIgnoreCase(paramString.substring(paramString.length() - 2, paramString.length())))
        result = true;
      return result;
    }
    return result;
  }

  public int getResultCode()
  {
    // All five checks are enabled; read checkStage after this call, since evaluate sets it.
    return evaluate(true, true, true, true, true);
  }

  public boolean isValid()
  {
    return this.valid;
  }

  /**
   * Returns hdop (second-to-last DOP field), 0.0 unless parse read it.
   */
  public double getLatitude()
  {
    return this.hdop;
  }

  public String getLabel()
  {
    return this.label;
  }

  /**
   * Returns fixQuality from position field 6, 0 if not parsed.
   */
  public int getBaseX()
  {
    return this.fixQuality;
  }

  /**
   * Returns pdop (third-to-last DOP field), 0.0 unless parse read it.
   */
  public double getLongitude()
  {
    return this.pdop;
  }

  /**
   * One satellite entry; evaluate reads strength and elevation, averageVector reads elevation and
   * azimuth.
   */
  private class Sample
  {
    private int id = 0;
    private int azimuth = 0;
    private int elevation = 0;
    private int strength = 0;

    public Sample(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
    {
      this.id = paramInt1;
      this.azimuth = paramInt2;
      this.elevation = paramInt3;
      this.strength = paramInt4;
    }

    public int getAzimuth()
    {
      return this.azimuth;
    }

    public int getStrength()
    {
      return this.strength;
    }

    public int getElevation()
    {
      return this.elevation;
    }
  }
}
