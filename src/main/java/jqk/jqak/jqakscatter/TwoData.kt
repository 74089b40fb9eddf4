/*
 * Pairs an image value with a number for one reel symbol.
 */
package jqk.jqak.jqakscatter

class TwoData(
        var image: Int,
        var number: Int
)
