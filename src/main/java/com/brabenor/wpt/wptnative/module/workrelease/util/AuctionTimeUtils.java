/*
 * Computes the whole-hour timestamps an auction may pick as its start or end time, grouped into
 * one list per calendar day, plus seller and category checks used when publishing. The public slot
 * builders fill a DateTimePickerBean with a time window and an hour table, and generateSlots walks
 * day by day from the window's start, keeping the hours that fall inside it. resolveEndTime
 * accepts a relative end time only if it matches one of those slots, and buildVerifiedCategoryMap
 * chains the category, verify-type, bail and scope checks. Day and hour arithmetic uses
 * java.util.Date in the default time zone.
 */
package com.brabenor.wpt.wptnative.module.workrelease.util;

import com.blankj.utilcode.util.ObjectUtils;
import com.brabenor.wpt.wptnative.model.AuctionLibBean;
import com.brabenor.wpt.wptnative.model.AuctionSaleBean;
import com.brabenor.wpt.wptnative.model.AuctionShopBean;
import com.brabenor.wpt.wptnative.model.CategoryListBean;
import com.brabenor.wpt.wptnative.model.DateTimePickerBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AuctionTimeUtils
{
    /**
     * Both products are evaluated in int arithmetic; 86,400,000 fits in an int, so nothing
     * overflows before the value widens to long.
     */
    private static long dayMillis = 1000 * 60 * 60 * 24;
    private static long hourMillis = 1000 * 60 * 60;

    /**
     * 开始时间可选的整点
     */
    private static Integer[] allHours = {8, 10, 12, 16, 17, 19, 20, 21, 22, 23};

    /**
     * 结束时间可选的整点
     */
    private static Integer[] peakHours = {10, 12, 16, 17, 19, 20, 21, 22, 23};

    /**
     * Start-time slots cover today and tomorrow from now using allHours. For example, now = 09:30
     * gives today's 10:00 through 23:00 and all ten hours of tomorrow. A list holding the single
     * value 0 is then inserted at index 0, so the day lists sit at indices 1 and 2.
     */
    public static ArrayList<ArrayList<Long>> buildTimeSlots(long now)
    {
        DateTimePickerBean bean = new DateTimePickerBean();
        bean.setNow(now);
        bean.setDays(2);
        bean.setHours(allHours);
        bean.setIsEndTime(false);
        ArrayList<ArrayList<Long>> result = generateSlots(bean);
        ArrayList<Long> tempList = new ArrayList<>();
        tempList.add((long) 0);
        result.add(0, tempList);
        return result;
    }

    /**
     * 获取开始时间到结束时间内，可以选的时间
     */
    public static ArrayList<ArrayList<Long>> buildEndTimeSlots(long start, long now)
    {
        DateTimePickerBean bean = new DateTimePickerBean();
        bean.setIsEndTime(true);
        bean.setNow(now);
        // With a start chosen, the window runs from one hour after the start to 24 hours after it.
        // For example, a start of 20:00 gives 21:00 today through 20:00 tomorrow. Without a start,
        // the window begins at now and its end comes from the day count.
        bean.setStart(start > 0 ? start + hourMillis : now);
        bean.setEnd(start > 0 ? (start + dayMillis) : 0);
        // The day count matters only when start is not positive, since otherwise end is already
        // set; from 22:00 on, a third day is allowed.
        bean.setDays(new Date(now).getHours() >= 22 ? 3 : 2);
        bean.setHours(peakHours);

        return generateSlots(bean);
    }

    /**
     * 生成可选的时间节点
     *
     * @param pickerBean 时间选择器的配置
     */
    private static ArrayList<ArrayList<Long>> generateSlots(DateTimePickerBean pickerBean)
    {
        long start = pickerBean.getStart() > 0 ? pickerBean.getStart() : pickerBean.getNow();
        long startDay = startOfDay(start);
        // The day count may be fractional, so the default end need not fall on midnight; for
        // example, 1.45 days from midnight ends at 10:48 the next day.
        long end = pickerBean.getEnd() > 0 ? pickerBean.getEnd() : (long) (pickerBean.getDays() * dayMillis) + startDay;
        ArrayList<ArrayList<Long>> dateSlots = new ArrayList<>();
        // The loop has no bound of its own. It stops on the first day where some configured hour
        // lies beyond end, after keeping that day's in-window hours.
        for (int i = 0; true; i++)
        {
            boolean requestNextData = true;
            long date = startDay + i * dayMillis;
            long[] hours = new long[pickerBean.getHours().length];
            for (int j = 0; j < pickerBean.getHours().length; j++)
            {
                hours[j] = date + pickerBean.getHours()[j].intValue() * hourMillis;

                if (hours[j] > end)
                {
                    requestNextData = false;
                }
            }

            if (dateSlots.size() > 1 && dateSlots.get(dateSlots.size() - 1).size() <= 0)
            {
                break;
            }

            // 只保留开始和结束时间之间的时间点
            ArrayList<Long> dayType = new ArrayList<Long>();
            for (long hour : hours)
            {
                if (hour >= start && hour <= end)
                {
                    dayType.add(hour);
                }
            }

            // Days with no hour inside the window are dropped, so every kept list has at least one
            // element, which the dayType.get(0) below relies on.
            if (ObjectUtils.isNotEmpty(dayType))
            {
                dateSlots.add(dayType);
            }
            if (!requestNextData)
            {
                break;
            }
        }

        // 结束时间额外加入当前整点后3小时的节点
        if (pickerBean.isEndTime())
        {
            // For end-time pickers, the time three whole hours after now's hour is added to each
            // day list whose first slot is before the midnight following now, provided that time
            // is itself before that midnight. For example, now 15:10 adds 18:00, while now 14:25
            // gives 17:00, which is already present. The sort restores ascending order after the
            // insert.
            for (ArrayList<Long> dayType : dateSlots)
            {
                long dayEnd = startOfDay(pickerBean.getNow()) + dayMillis;
                long endTime = ((long) ((Math.floor(pickerBean.getNow() / hourMillis) + 3) * hourMillis));
                if (endTime < dayEnd && dayType.get(0) < dayEnd)
                {
                    if (!dayType.contains(endTime))
                    {
                        dayType.add(endTime);
                        Collections.sort(dayType);
                    }
                }
            }
        }
        return dateSlots;
    }

    /**
     * 获取结束时间
     *
     * @param startTime       开始时间为ms
     * @return 结束时间ms
     */
    public static long resolveEndTime(AuctionShopBean auctionShopBean, AuctionSaleBean auctionSaleBean, long startTime, long now, ArrayList<ArrayList<Long>> timeSlots)
    {
        // The rules are tried in order: novice seller, then the relative offset and hours, then
        // the absolute end time.
        try
        {
            if (auctionShopBean.isIsNoviceSeller())
            {
                // 新手直接设置为第二天的晚上10点
                Date date = new Date(startTime);
                // Novice sellers get 22:00 on the day after startTime whatever the slot lists
                // hold; Date.setDate rolls over month ends.
                date.setDate(date.getDate() + 1);
                date.setHours(22);
                date.setMinutes(0);
                date.setSeconds(0);
                return date.getTime();
            }

            if (ObjectUtils.isNotEmpty(auctionSaleBean.getOffset()) && (ObjectUtils.isNotEmpty(auctionSaleBean.getHours())))
            {
                // 相对时间的处理，不一定可用，必须在可用数组里面
                Date date = new Date(startTime);
                // For example, an offset of 1 with hours "21" and a start of 15:00 gives 21:00 the
                // next day. It is returned only if it equals a slot value in timeSlots exactly, to
                // the millisecond; otherwise the code falls through.
                date.setDate(date.getDate() + auctionSaleBean.getOffset());
                // A non-numeric hours string throws here and is caught below, so the absolute end
                // time is tried next.
                date.setHours(Integer.valueOf(auctionSaleBean.getHours()));
                date.setMinutes(0);
                date.setSeconds(0);

                long endTime = date.getTime();
                for (ArrayList<Long> item : timeSlots)
                {
                    if (item.contains(endTime))
                    {
                        return endTime;
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        // 直接设置的时间戳
        if (auctionSaleBean.getEndTime() > 0 && (auctionSaleBean.getEndTime() > now))
        {
            return auctionSaleBean.getEndTime() * 1000;
        }
        return 0;
    }

    /**
     * 根据当前时间计算可选的天数
     *
     * @param now 当前时间ms
     */
    private static double getPriceRatio(long now)
    {
        // Returns a fractional day count for the end window: 1.45 from 22:00, 1 from 20:00, and
        // otherwise the hour four hours ahead divided by 24, with a floor of 0.45. For example,
        // 10:30 gives 14/24 ≈ 0.58, and 02:00 gives 6/24 = 0.25, which is raised to 0.45.
        if (new Date(now).getHours() >= 22)
        {
            return 1.45;
        }
        else if (new Date(now).getHours() >= 20)
        {
            return 1;
        }
        else
        {
            return Math.max(0.45, new Date((long) (now + 4 * hourMillis)).getHours() / 24d);
        }
    }
    /**
     * 获取当前时间到结束时间内，可以选的时间
     *
     * @param endTime ms
     * @param now     ms
     */
    public static ArrayList<ArrayList<Long>> buildSlotsForEnd(long endTime, long now)
    {
        // Slots run from now to endTime; the day count from getPriceRatio sets the end only when
        // endTime is not positive. For example, at 22:30 the window ends at 10:48 the next day,
        // giving today's 23:00 and tomorrow's 10:00 as the only slots.
        DateTimePickerBean bean = new DateTimePickerBean();
        bean.setIsEndTime(true);
        bean.setNow(now);
        bean.setStart(now);
        bean.setDays(getPriceRatio(now));
        bean.setHours(peakHours);
        bean.setEnd(endTime);

        return generateSlots(bean);
    }
    /**
     * Returns 23:00, the last peak hour, on the day after time.
     */
    public static long endOfDay(long time)
    {
        Date date = new Date(time);
        date.setHours(peakHours[peakHours.length - 1]);
        date.setMinutes(0);
        date.setSeconds(0);
        return date.getTime() + dayMillis;
    }
    /**
     * True only for a positive category whose secondary category has id 5.
     */
    public static boolean isSpecialCategory(int category, CategoryListBean.SecCategoryIdsBean secCategory)
    {
        return category > 0 && secCategory != null && secCategory.getId() == 5;
    }
    /**
     * Bail still owed for the secondary category. For example, a requirement of 500 with a user
     * bail of 200 gives 300. The result is negative when the user holds more than required, and 0
     * when no bail is required or the category is null.
     */
    public static double remainingBail(CategoryListBean.SecCategoryIdsBean secCategoryBean, double userBail)
    {
        return secCategoryBean != null && secCategoryBean.getNeedBail() != 0 ? secCategoryBean.getNeedBail() - userBail : 0;
    }

    /**
     * A seller qualifies if verified or at seller level 2 or above.
     */
    public static boolean isQualifiedSeller(AuctionShopBean auctionShopBean)
    {
        return auctionShopBean.isIsVerify() || auctionShopBean.getSellerLevel() >= 2;
    }
    /**
     * Besides qualifying, a verified shop on any tab other than 0 needs an auction count above
     * zero.
     */
    public static boolean canPublish(int tab, AuctionShopBean auctionShopBean, int auctionCount)
    {
        return (tab == 0 || !auctionShopBean.isIsVerify() || auctionCount > 0) && isQualifiedSeller(auctionShopBean);
    }

    /**
     * Only categories with a non-zero needScope flag are checked. Their id must match one list
     * entry ignoring case, and entries are compared untrimmed, so " 12" does not match 12.
     */
    public static boolean isInScope(CategoryListBean.SecCategoryIdsBean secCatgoryBean, String[] scopedCategoryList)
    {
        if (secCatgoryBean.getNeedScope() != 0)
        {
            if (!ObjectUtils.isEmpty(secCatgoryBean))
            {
                for (String item : scopedCategoryList)
                {
                    if (item.equalsIgnoreCase("" + secCatgoryBean.getId()))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        else
        {
            // 不需要校验范围，可以发布
            return true;
        }
    }

    /**
     * 店铺已认证且宝贝的分类、二级分类满足条件时，
     * 返回可以刊登的分类、二级分类和标签，
     * 否则返回空的map
     */
    public static HashMap<String, Object> buildVerifiedCategoryMap(AuctionShopBean auctionShopBean, AuctionSaleBean auctionSaleBean, AuctionLibBean auctionLibBean, List<CategoryListBean> categoryList)
    {
        HashMap<String, Object> result = new HashMap<String, Object>();
        // Each check must pass in turn, and then all three keys are put together; tag may be null
        // when no tag matches.
        if (auctionShopBean.isIsVerify())
        {
            CategoryListBean verifiedCategory = findCategory(categoryList, auctionLibBean, auctionSaleBean);
            if (verifiedCategory != null)
            {
                // 检查是否满足认证类型
                if (passesVerifyType(verifiedCategory.getId(), isNotBusinessVerified(auctionShopBean.isIsVerify(), auctionShopBean.getVerifyType(), auctionShopBean.getVerifyBusinessFood())))
                {
                    CategoryListBean.SecCategoryIdsBean vefifiedSecCategory = findSecCategory(verifiedCategory.getSecCategory_ids(), auctionLibBean, auctionSaleBean);
                    if (vefifiedSecCategory != null)
                    {
                        CategoryListBean.SecCategoryIdsBean.TagListBean vefifiedTag = findTag(auctionSaleBean.getTagId(), vefifiedSecCategory.getTagList());
                        double amount = remainingBail(vefifiedSecCategory, auctionShopBean.getBail());
                        // !(amount > 0) accepts a remaining bail of zero or less; scopedCategories
                        // is split on commas without trimming.
                        if (!(amount > 0) && isInScope(vefifiedSecCategory, auctionShopBean.getScopedCategories().split(",")))
                        {
                            result.put("category", verifiedCategory);
                            result.put("secCategory", vefifiedSecCategory);
                            result.put("tag", vefifiedTag);
                        }
                    }
                }
            }
        }
        return result;
    }

    private static CategoryListBean findCategory(List<CategoryListBean> categoryList, AuctionLibBean auctionLibBean, AuctionSaleBean auctionSaleBean)
    {
        try
        {
            // A non-negative library category takes precedence over the sale's. Any exception,
            // such as one from null inputs, is printed and yields null.
            int category = auctionLibBean.getCategory() >= 0 ? auctionLibBean.getCategory() : auctionSaleBean.getCategory();
            for (CategoryListBean item : categoryList)
            {
                if (item.getId() == category)
                {
                    return item;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static CategoryListBean.SecCategoryIdsBean findSecCategory(List<CategoryListBean.SecCategoryIdsBean> secCategoryList, AuctionLibBean auctionLibBean, AuctionSaleBean auctionSaleBean)
    {
        try
        {
            // The choice between library and sale fields is decided by the library's category
            // rather than its secondary category, so both lookups read from the same bean.
            int secCategory = auctionLibBean.getCategory() >= 0 ? auctionLibBean.getSecCategory() : auctionSaleBean.getSecCategory();
            for (CategoryListBean.SecCategoryIdsBean item : secCategoryList)
            {
                if (item.getId() == secCategory)
                {
                    return item;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static CategoryListBean.SecCategoryIdsBean.TagListBean findTag(String tagId, List<CategoryListBean.SecCategoryIdsBean.TagListBean> taglist)
    {
        if (!ObjectUtils.isEmpty(tagId) && !ObjectUtils.isEmpty(taglist))
        {
            for (CategoryListBean.SecCategoryIdsBean.TagListBean tag : taglist)
            {
                // The tag id is compared as a string against the tag's id turned into text.
                if (tagId.equals("" + tag.getTagId()))
                {
                    return tag;
                }
            }
        }
        return null;
    }

    public static boolean isNotBusinessVerified(boolean isVerified, String verifyType, String verifyBusinessFood)
    {
        // Returns false only for a verified shop whose verify type is "business" in any case and
        // whose food field is non-empty.
        return !isVerified || (!"business".equalsIgnoreCase(verifyType) || !ObjectUtils.isNotEmpty(verifyBusinessFood));
    }

    public static boolean passesVerifyType(int category, boolean isBusiness)
    {
        // buildVerifiedCategoryMap passes in the result of isNotBusinessVerified, so category 3 is
        // rejected unless the shop is business verified with a food field.
        return !isBusiness || category != 3;
    }

    public static long startOfDay(long time)
    {
        // The milliseconds are dropped first because the Date setters below leave them untouched;
        // the result is local midnight with zero milliseconds.
        time = (time / 1000) * 1000;
        Date date = new Date(time);
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date.getTime();
    }

    public static int daysBetween(long smdate, long bdate)
    {
        // Counts calendar days by subtracting midnights and truncating; for example, 23:50 to
        // 00:10 the next day counts as 1.
        return (int) ((startOfDay(bdate) - startOfDay(smdate)) / dayMillis);
    }
}
