/*
 * A single shared map with no entries, whose every query answers as empty.
 */
package util.collections

/**
 * The empty read-only map.
 */
internal object EmptyMap : Map<Any?, Nothing> {
    override val size: Int get() = 0
    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()
    override val keys: Set<Any?> get() = emptySet()
    override val values: Collection<Nothing> get() = emptyList()

    override fun isEmpty(): Boolean = true
    override fun containsKey(key: Any?): Boolean = false
    override fun containsValue(value: Nothing): Boolean = false
    override fun get(key: Any?): Nothing? = null

    /**
     * Equal to any empty Map of any class; hash 0 matches the contract's sum of entry hashes over
     * no entries.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"
}
