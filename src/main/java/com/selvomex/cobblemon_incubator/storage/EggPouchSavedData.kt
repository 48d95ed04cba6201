/*
 * Holds a list of egg stacks for each player UUID in a class_18 subclass that is saved to and
 * loaded from NBT. get fetches the instance from the storage of method_30002. load rebuilds the
 * map from the "pouches" list, and method_75 writes it back. addEgg and both removeEgg overloads
 * change a list and call method_80. cleanForComparison strips the PouchEggProps, PouchEggTimer and
 * PouchEggGender keys, so stored and compared stacks ignore them.
 */
package com.selvomex.cobblemon_incubator.storage

import java.util.UUID
import net.minecraft.class_1799
import net.minecraft.class_18
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_7225
import net.minecraft.class_9279
import net.minecraft.class_9334
import net.minecraft.server.MinecraftServer

/**
 * 전역 알 파우치 저장을 담당하는 클래스.
 *
 * - 각 플레이어 UUID별로 알 ItemStack들을 저장
 * - 동일한 알은 여러 개 저장될 수 있도록 List 사용 (nbt 비교 기반)
 */
class EggPouchSavedData : class_18() {
    // UUID -> 저장된 알 ItemStack 리스트
    private val pouches: MutableMap<UUID, MutableList<class_1799>> = mutableMapOf()

    companion object {
        // Key under which get looks this data up in the server storage.
        private const val DATA_NAME = "cobblemon_incubator_egg_pouches"

        /** NBT 로드 시 사용하는 팩토리 메서드 */
        fun load(tag: class_2487, registries: class_7225.class_7874): EggPouchSavedData {
            val data = EggPouchSavedData()
            val pouchesListTag = tag.method_10554("pouches", 10) // 10 = CompoundTag type

            for (i in 0 until pouchesListTag.size) {
                val pouchTag = pouchesListTag.method_10602(i)
                // Entries without a uuid are skipped, so the next method_75 does not write them
                // back.
                if (!pouchTag.method_25928("uuid")) continue

                val uuid = pouchTag.method_25926("uuid")
                val itemsTag = pouchTag.method_10554("items", 10)
                val list = mutableListOf<class_1799>()
                for (j in 0 until itemsTag.size) {
                    val itemCompound = itemsTag.method_10602(j)

                    val stack = class_1799.method_57359(registries, itemCompound)

                    // Empty stacks are dropped: a pouch saved with three items, one of which reads
                    // back empty, loads as a list of two.
                    if (!stack.method_7960()) list.add(stack)
                }

                data.pouches[uuid] = list
            }

            return data
        }

        /** 서버 월드에서 EggPouchSavedData 인스턴스 가져오기 */
        fun get(server: MinecraftServer): EggPouchSavedData {
            // Storage always comes from method_30002, so callers in any world work on the pouches
            // kept there.
            val dataStorage = server.method_30002().method_17983()
            return dataStorage.method_17924(
                class_18.class_8645(
                    ::EggPouchSavedData,
                    this::load,
                    null,
                ),
                DATA_NAME
            )
        }
    }

    /** 플레이어의 알 리스트 가져오기 (없으면 생성) */
    fun getEggs(uuid: UUID): MutableList<class_1799> =
        pouches.getOrPut(uuid) { mutableListOf() }

    /** 알 추가 */
    fun addEgg(uuid: UUID, egg: class_1799) {
        if (egg.method_7960()) return

        // getEggs creates the player's list if it is absent, so the first egg adds a map entry.
        // Changes made directly through the list it returns do not call method_80.
        val list = getEggs(uuid)
        // The stack returned by cleanForComparison is stored, so the three PouchEgg keys are
        // removed before it enters the list.
        list.add(cleanForComparison(egg))
        method_80()
    }

    /** 인덱스로 알 제거 */
    fun removeEgg(uuid: UUID, index: Int): class_1799 {
        val list = getEggs(uuid)
        // An index of 3 on a list of size 3, or -1, returns field_8037 without calling method_80.
        // An unknown uuid still gets an empty list from getEggs.
        if (index !in list.indices) return class_1799.field_8037
        val removed = list.removeAt(index)
        method_80()
        return removed
    }

    /** 특정 알을 정리된 형태끼리 ItemStack equality로 비교해 제거 */
    fun removeEgg(uuid: UUID, egg: class_1799): Boolean {
        val list = getEggs(uuid)
        // Both sides are cleaned, so eggs that differ only in the three PouchEgg keys match.
        val cleanEgg = cleanForComparison(egg)
        val it = list.iterator()
        while (it.hasNext()) {
            val saved = it.next()
            if (class_1799.method_7973(cleanForComparison(saved), cleanEgg)) {
                it.remove()
                method_80()
                // Only the first match is removed: of two equal eggs, one stays.
                return true
            }
        }
        return false
    }

    /** 비교를 위한 타이머/속성/성별이 제거된 ItemStack 복사본 생성 */
    fun cleanForComparison(stack: class_1799): class_1799 {
        if (stack.method_7960()) return class_1799.field_8037
        val copy = stack.method_7972()
        val customData = copy.method_57824(class_9334.field_49628)
        if (customData != null) {
            val tag = customData.method_57461()
            var modified = false
            if (tag.method_10545("PouchEggProps")) {
                tag.method_10551("PouchEggProps")
                modified = true
            }
            if (tag.method_10545("PouchEggTimer")) {
                tag.method_10551("PouchEggTimer")
                modified = true
            }
            if (tag.method_10545("PouchEggGender")) {
                tag.method_10551("PouchEggGender")
                modified = true
            }
            if (modified) {
                // If removing the keys left the tag empty, the component is removed rather than
                // set empty. A stack whose custom data held only those keys then matches one that
                // never had custom data.
                if (tag.method_33133()) {
                    copy.method_57381(class_9334.field_49628)
                } else {
                    copy.method_57379(class_9334.field_49628, class_9279.method_57456(tag))
                }
            }
        }
        return copy
    }

    /** 플레이어의 알 개수 */
    fun getEggCount(uuid: UUID): Int = pouches[uuid]?.size ?: 0

    /** NBT 저장 */
    override fun method_75(tag: class_2487, registries: class_7225.class_7874): class_2487 {
        val pouchesListTag = class_2499()

        // Players with empty lists are written too, since getEggs and the index lookup leave empty
        // lists in the map.
        for ((uuid, items) in pouches) {
            val pouchTag = class_2487()
            pouchTag.method_25927("uuid", uuid)

            val itemsTag = class_2499()
            for (stack in items) {
                if (stack.method_7960()) continue

                // Each stack is cleaned again before saving, so the PouchEgg keys are not written
                // even for stacks added through the list from getEggs.
                val saved = cleanForComparison(stack).method_57375(registries)
                itemsTag.add(saved)
            }

            pouchTag.method_10566("items", itemsTag)
            pouchesListTag.add(pouchTag)
        }

        tag.method_10566("pouches", pouchesListTag)
        return tag
    }
}
