/*
 * Builds the ordered list of audio file paths that speaks the current wall-clock time: rooster
 * clip, the "time is" prompt, the hour, the hour marker, the minute, then the minute marker.
 * Numbers are built only from the clips for 0 to 10, as tens followed by units; for example 23
 * becomes 2, 10, 3. The paths come from RawFileCopyUtil, so its copy must have run first for the
 * files to exist.
 */
package com.leo.friendshipalarm.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeVoiceComposer
{
    private static void composeTime0To10(List<String> list, int time)
    {
        switch (time)
        {
            case 0:
            {
                list.add(RawFileCopyUtil.Voice0Mp3);
                break;
            }
            case 1:
            {
                list.add(RawFileCopyUtil.Voice1Mp3);
                break;
            }
            case 2:
            {
                list.add(RawFileCopyUtil.Voice2Mp3);
                break;
            }
            case 3:
            {
                list.add(RawFileCopyUtil.Voice3Mp3);
                break;
            }
            case 4:
            {
                list.add(RawFileCopyUtil.Voice4Mp3);
                break;
            }
            case 5:
            {
                list.add(RawFileCopyUtil.Voice5Mp3);
                break;
            }
            case 6:
            {
                list.add(RawFileCopyUtil.Voice6Mp3);
                break;
            }
            case 7:
            {
                list.add(RawFileCopyUtil.Voice7Mp3);
                break;
            }
            case 8:
            {
                list.add(RawFileCopyUtil.Voice8Mp3);
                break;
            }
            case 9:
            {
                list.add(RawFileCopyUtil.Voice9Mp3);
                break;
            }
            case 10:
            {
                list.add(RawFileCopyUtil.Voice10Mp3);
                break;
            }
            default:
            {
                // Values outside 0 to 10 add nothing; the callers only pass values in that range.
                break;
            }
        }
    }

    private static void composeTime11To19(List<String> list, int time)
    {
        // 11 to 19 are spoken as ten followed by the units digit; for example 14 becomes 10, 4.
        list.add(RawFileCopyUtil.Voice10Mp3);

        composeTime0To10(list, time - 10);
    }

    private static void composeTimeOver20(List<String> list, int time)
    {
        // For example 20 becomes 2, 10 (a zero remainder adds nothing), and 37 becomes 3, 10, 7.
        // Hours and minutes stay below 60, so time / 10 is between 2 and 5.
        composeTime0To10(list, time / 10);
        list.add(RawFileCopyUtil.Voice10Mp3);

        int remainder = time % 10;

        if (remainder != 0)
        {
            composeTime0To10(list, remainder);
        }
    }

    private static void composeHourVoice(List<String> list, int hour)
    {
        if(hour <= 10)
        {
            composeTime0To10(list, hour);
        }
        else if(hour <= 19)
        {
            composeTime11To19(list, hour);
        }
        else
        {
            composeTimeOver20(list, hour);
        }
    }

    private static void composeMinuteVoice(List<String> list, int minute)
    {
        if(minute <= 10)
        {
            // Minutes 0 to 9 get a leading zero clip, so 5 becomes 0, 5 and 0 becomes 0, 0; 10 is
            // spoken as just 10.
            if(minute <= 9)
            {
                // 添加零到前面
                list.add(RawFileCopyUtil.Voice0Mp3);
            }

            composeTime0To10(list, minute);
        }
        else if(minute <= 19)
        {
            composeTime11To19(list, minute);
        }
        else
        {
            composeTimeOver20(list, minute);
        }
    }

    public static List<String> composeTimeVoices()
    {
        List<String> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        // For example, 21:07 gives rooster, time is, 2, 10, 1, hour marker, 0, 7, minute marker.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);// 0~23小时
        int minute = calendar.get(Calendar.MINUTE); // 0~59分钟

        list.add(RawFileCopyUtil.CockMp3);

        list.add(RawFileCopyUtil.TimeIsMp3);
        composeHourVoice(list, hour);
        list.add(RawFileCopyUtil.VoiceDianMp3);
        composeMinuteVoice(list, minute);
        list.add(RawFileCopyUtil.VoiceFenMp3);

        return list;
    }
}
