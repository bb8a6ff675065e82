/*
 * Returns one of several values chosen by the integer kind, which is fixed at construction. The
 * values include a constant, a brand check, a set of bit indices read from a system property, and
 * lists of SurfaceCombination objects. Each call to invoke re-runs its branch, so the shown lists
 * and sets are rebuilt every time. The secondary constructor always picks kind 8. Kinds 9 and 10
 * build their combinations from PRIV and YUV configs at fixed ConfigSize values.
 */
package app.zalsafen

import L4.t_2

import R4.q_2

import android.os.Build

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk

import w.b0_2

import java.util.BitSet

import surfaces.CombinationSteps
import surfaces.ConfigSize
import surfaces.ConfigType
import surfaces.SupportedCombinations
import surfaces.SurfaceCombination
import surfaces.SurfaceConfig
import surfaces.SurfaceOption

/**
 * Holds several small value-producing lambdas; [kind] selects which one [invoke] runs.
 */
class ConfigSupplier(@JvmField val kind: Int) : () -> Any {

    /**
     * The marker argument is not used for anything but choosing this overload; kind is always 8,
     * so invoke yields the bit index set.
     */
    constructor(marker: t_2) : this(8)

    override fun invoke(): Any = when (kind) {
        0 -> Unit
        1 -> q_2(0)
        2 -> q_2(0)
        3 -> {
            BackportedFixQuirk.a
            i0.b_2()
        }
        4 -> U4.b_2(1)
        5 -> q_2(1)
        6 -> q_2(1)
        // An exact, case-sensitive comparison with the device brand, returned as a Boolean.
        7 -> Build.BRAND == "google"
        8 -> {
            // Read the comma-separated list of longs from the system property; empty when unavailable.
            var aliasList = ""
            // Any failure in the reflective lookup or call is swallowed, which leaves aliasList
            // empty and, further down, gives an empty set.
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                aliasList = systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "") as String
            } catch (e: Exception) {
            }
            // Parsing stops at the first entry that is not a number.
            val words = buildList {
                // An empty string splits into one empty part, which fails toLong and ends the
                // loop, so words stays empty. For example, "5,1" gives [5, 1], while "5,x,1" gives
                // only [5].
                for (part in aliasList.split(',')) {
                    try {
                        add(part.toLong())
                    } catch (e: NumberFormatException) {
                        break
                    }
                }
            }
            // words[0] supplies bits 0-63 and words[1] bits 64-127, lowest bit first. So [5, 1]
            // sets bits 0, 2 and 64.
            val bits = BitSet.valueOf(words.toLongArray())
            // Trailing zero words are dropped, so size is zero when nothing parsed or every parsed
            // word is 0. Otherwise it is a multiple of 64 and also serves as the initial capacity
            // of the set.
            val size = bits.size()
            if (size != 0) {
                // Collect the indices of all set bits.
                buildSet(size) {
                    // Bit 0 is tested directly because nextSetBit is only ever asked from index +
                    // 1. It returns -1 when no set bit remains, which ends the loop, and the
                    // MAX_VALUE check keeps index + 1 from overflowing.
                    var index = 0
                    while (index >= 0) {
                        if (bits.get(index)) add(index)
                        if (index == Int.MAX_VALUE) break
                        index = bits.nextSetBit(index + 1)
                    }
                }
            } else {
                emptySet<Int>()
            }
        }
        // Two single-surface PRIV combinations come first, at 1080p and 720p 16:9. After them
        // comes whatever forSizes returns for each size pair, in the order listed.
        9 -> {
            SupportedCombinations.INSTANCE
            val combinations = ArrayList<SurfaceCombination>()
            val privType = ConfigType.PRIV
            val size1080p = ConfigSize.S1080P_16_9
            val surfaceOption = SurfaceOption.DEFAULT
            val first = SurfaceCombination()
            first.addSurfaceConfig(SurfaceConfig.create(privType, size1080p, surfaceOption))
            combinations.add(first)
            val second = SurfaceCombination()
            val size720p = ConfigSize.S720P_16_9
            second.addSurfaceConfig(SurfaceConfig.create(privType, size720p, surfaceOption))
            combinations.add(second)
            val maximum16by9 = ConfigSize.MAXIMUM_16_9
            combinations.addAll(SupportedCombinations.forSizes(size1080p, maximum16by9))
            val uhd = ConfigSize.UHD
            combinations.addAll(SupportedCombinations.forSizes(size1080p, uhd))
            combinations.addAll(SupportedCombinations.forSizes(size1080p, ConfigSize.S1440P_16_9))
            combinations.addAll(SupportedCombinations.forSizes(size1080p, size1080p))
            combinations.addAll(SupportedCombinations.forSizes(size720p, maximum16by9))
            combinations.addAll(SupportedCombinations.forSizes(size720p, uhd))
            combinations.addAll(SupportedCombinations.forSizes(size720p, size1080p))
            val xVga = ConfigSize.X_VGA
            val maximum4by3 = ConfigSize.MAXIMUM_4_3
            combinations.addAll(SupportedCombinations.forSizes(xVga, maximum4by3))
            combinations.addAll(SupportedCombinations.forSizes(ConfigSize.S1080P_4_3, maximum4by3))
            combinations
        }
        // Four SurfaceCombination objects are used here. The third pairs PRIV 1080p with PRIV UHD.
        // The fourth holds PRIV 1080p before CombinationSteps.add receives a YUV 1080p config for
        // it.
        10 -> {
            val combinations = ArrayList<SurfaceCombination>()
            val first = SurfaceCombination()
            val privType = ConfigType.PRIV
            val size1080p = ConfigSize.S1080P_16_9
            val surfaceOption = SurfaceOption.DEFAULT
            CombinationSteps.add(first, SurfaceConfig.create(privType, size1080p, surfaceOption), privType, size1080p, surfaceOption)
            val second = CombinationSteps.addAndStartNext(combinations, first)
            // second is the object returned by addAndStartNext. Its two PRIV configs, 1080p then
            // 1440p, are added before second itself is put into combinations.
            second.addSurfaceConfig(SurfaceConfig.create(privType, size1080p, surfaceOption))
            second.addSurfaceConfig(SurfaceConfig.create(privType, ConfigSize.S1440P_16_9, surfaceOption))
            combinations.add(second)
            val third = SurfaceCombination()
            third.addSurfaceConfig(SurfaceConfig.create(privType, size1080p, surfaceOption))
            third.addSurfaceConfig(SurfaceConfig.create(privType, ConfigSize.UHD, surfaceOption))
            combinations.add(third)
            val fourth = SurfaceCombination()
            fourth.addSurfaceConfig(SurfaceConfig.create(privType, size1080p, surfaceOption))
            CombinationSteps.add(fourth, SurfaceConfig.create(ConfigType.YUV, size1080p, surfaceOption), privType, size1080p, surfaceOption)
            combinations.add(fourth)
            combinations
        }
        else -> b0_2()
    }
}
