package app.zalsafen

import L4.t_2

import M.I0_2
import M.J0_2
import M.L0_2
import M.N0_2

import R4.q_2

import android.os.Build

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk

import r.z_2

import w.b0_2

import java.util.BitSet

/**
 * Holds several small value-producing lambdas; [kind] selects which one [invoke] runs.
 */
class ConfigSupplier(@JvmField val kind: Int) : () -> Any {

    /**
     * This constructor always selects kind 8; the marker argument itself is never read.
     */
    constructor(marker: t_2) : this(8)

    /**
     * Any kind outside 0 to 10 falls through to a new b0_2 instance.
     */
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
        // This is an exact, case-sensitive match on the brand string.
        7 -> Build.BRAND == "google"
        8 -> {
            // Read the comma-separated list of longs from the system property; empty when unavailable.
            var aliasList = ""
            try {
                val systemProperties = Class.forName("android.os.SystemProperties")
                aliasList = systemProperties.getMethod("get", String::class.java, String::class.java)
                    .invoke(systemProperties, "ro.build.backported_fixes.alias_bitset.long_list", "") as String
            } catch (e: Exception) {
            }
            // Parsing stops at the first entry that is not a number.
            val words = buildList {
                // Splitting an empty string yields one empty part, which fails to parse, so a
                // missing property gives no words.
                for (part in aliasList.split(',')) {
                    try {
                        add(part.toLong())
                    } catch (e: NumberFormatException) {
                        break
                    }
                }
            }
            val bits = BitSet.valueOf(words.toLongArray())
            // An empty word array gives a BitSet of size 0. As an example, "1,2" sets bits 0 and
            // 65.
            val size = bits.size()
            if (size != 0) {
                // Collect the indices of all set bits.
                buildSet(size) {
                    var index = 0
                    // Index 0 is tested directly because nextSetBit is always called from index +
                    // 1. A result of -1 means no bits are left and ends the loop.
                    while (index >= 0) {
                        if (bits.get(index)) add(index)
                        // Stopping here keeps index + 1 from overflowing to a negative start.
                        if (index == Int.MAX_VALUE) break
                        index = bits.nextSetBit(index + 1)
                    }
                }
            } else {
                emptySet<Int>()
            }
        }
        9 -> {
            z_2.a
            val combinations = ArrayList<I0_2>()
            val privType = L0_2.PRIV
            val size1080p = J0_2.S1080P_16_9
            val surfaceOption = N0_2.e
            val first = I0_2()
            first.a(P2.g_2.e(privType, size1080p, surfaceOption))
            combinations.add(first)
            val second = I0_2()
            val size720p = J0_2.S720P_16_9
            second.a(P2.g_2.e(privType, size720p, surfaceOption))
            combinations.add(second)
            val maximum16by9 = J0_2.MAXIMUM_16_9
            combinations.addAll(z_2.a(size1080p, maximum16by9))
            val uhd = J0_2.UHD
            combinations.addAll(z_2.a(size1080p, uhd))
            combinations.addAll(z_2.a(size1080p, J0_2.S1440P_16_9))
            combinations.addAll(z_2.a(size1080p, size1080p))
            combinations.addAll(z_2.a(size720p, maximum16by9))
            combinations.addAll(z_2.a(size720p, uhd))
            combinations.addAll(z_2.a(size720p, size1080p))
            val xVga = J0_2.X_VGA
            val maximum4by3 = J0_2.MAXIMUM_4_3
            combinations.addAll(z_2.a(xVga, maximum4by3))
            combinations.addAll(z_2.a(J0_2.S1080P_4_3, maximum4by3))
            combinations
        }
        10 -> {
            val combinations = ArrayList<I0_2>()
            val first = I0_2()
            val privType = L0_2.PRIV
            val size1080p = J0_2.S1080P_16_9
            val surfaceOption = N0_2.e
            g3.u_2.o(first, P2.g_2.e(privType, size1080p, surfaceOption), privType, size1080p, surfaceOption)
            val second = g3.u_2.b(combinations, first)
            second.a(P2.g_2.e(privType, size1080p, surfaceOption))
            second.a(P2.g_2.e(privType, J0_2.S1440P_16_9, surfaceOption))
            combinations.add(second)
            val third = I0_2()
            third.a(P2.g_2.e(privType, size1080p, surfaceOption))
            third.a(P2.g_2.e(privType, J0_2.UHD, surfaceOption))
            combinations.add(third)
            val fourth = I0_2()
            fourth.a(P2.g_2.e(privType, size1080p, surfaceOption))
            g3.u_2.o(fourth, P2.g_2.e(L0_2.YUV, size1080p, surfaceOption), privType, size1080p, surfaceOption)
            combinations.add(fourth)
            combinations
        }
        else -> b0_2()
    }
}
