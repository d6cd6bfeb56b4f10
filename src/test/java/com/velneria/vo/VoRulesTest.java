/*
 * Checks rules of the value objects that need no database: how reply and floor codes decode, the
 * command stack's last-in-first-out order, the natural ordering used by Collections.sort and
 * binarySearch, the equality used by indexOf and contains, whole-name user matching and the colour
 * text round trip.
 */
package com.velneria.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velneria.vo.attach.AttachControllerDefaultTypeVO;
import com.velneria.vo.attach.AttachControllerKey2ValueVO;
import com.velneria.vo.attach.AttachControllerSettingVO;
import com.velneria.vo.attach.CommonArrayStack;
import com.velneria.vo.enums.EAFloorEnum;
import com.velneria.vo.enums.OpStateEnum;
import com.velneria.vo.lamp.EALightColorInfo;
import com.velneria.vo.lamp.LampColorVO;
import com.velneria.vo.lamp.LampInfoVO;
import com.velneria.vo.lamp.LampRespireInfoVO;
import com.velneria.vo.mding.config.MConfigSortInfoVO;
import com.velneria.vo.profile.PSelectedInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the value objects that the screens and tasks lean on.
 */
public class VoRulesTest {

	@Test
	public void replyStateDecidesSuccess() {
		// "0001" is success and "0002" is error. Other codes, as "0003" here, and null both give
		// UNKNOWN instead of failing.
		assertEquals(OpStateEnum.SUCCESS, OpStateEnum.fromValue("0001"));
		assertEquals(OpStateEnum.ERR, OpStateEnum.fromValue("0002"));
		assertEquals(OpStateEnum.UNKNOWN, OpStateEnum.fromValue("0003"));
		assertEquals(OpStateEnum.UNKNOWN, OpStateEnum.fromValue(null));
	}

	@Test
	public void floorCodesRoundTrip() {
		// getValue is numeric, so its text form decodes back to B1. Empty and non-numeric text
		// fall back to F1.
		assertEquals(EAFloorEnum.B1, EAFloorEnum.fromValue(String.valueOf(EAFloorEnum.B1.getValue())));
		assertEquals(EAFloorEnum.F1, EAFloorEnum.fromValue(""));
		assertEquals(EAFloorEnum.F1, EAFloorEnum.fromValue("x"));
	}

	@Test
	public void commandStackRunsTheLastPushedActionFirst() {
		CommonArrayStack<Integer> stack = new CommonArrayStack<Integer>();
		// The list's elements go on in list order, so 3 ends up on top. Popping an empty stack
		// gives null rather than throwing.
		stack.push(Arrays.asList(1, 2, 3));
		assertEquals(Integer.valueOf(3), stack.pop());
		assertEquals(Integer.valueOf(2), stack.pop());
		assertEquals(Integer.valueOf(1), stack.pop());
		assertNull(stack.pop());
		assertTrue(stack.isEmpty());
	}

	@Test
	public void remoteListsSortAndSearchByTheirKeys() {
		List<AttachControllerKey2ValueVO> keys = new ArrayList<AttachControllerKey2ValueVO>();
		keys.add(key("custom001", 7));
		keys.add(key("power", 2));
		Collections.sort(keys);
		// custom001 would come first by its text, yet it sorts second, so the order does not
		// follow the key's text. Its position, 7 after 2, fits the result.
		assertEquals("custom001", keys.get(1).getKey());

		List<AttachControllerSettingVO> settings = new ArrayList<AttachControllerSettingVO>();
		settings.add(setting("b"));
		settings.add(setting("c"));
		settings.add(setting("a"));
		Collections.sort(settings);
		// binarySearch uses the same natural order as sort, so the sorted list a, b, c has c at
		// index 2. For d, the insertion point is 3, so the search returns -(3)-1 = -4.
		assertEquals(2, Collections.binarySearch(settings, setting("c")));
		assertTrue(Collections.binarySearch(settings, setting("d")) < 0);

		List<AttachControllerDefaultTypeVO> types = new ArrayList<AttachControllerDefaultTypeVO>();
		types.add(type("03"));
		types.add(type("01"));
		Collections.sort(types);
		// The firstClazz value "01" sorts before "03".
		assertEquals(0, Collections.binarySearch(types, type("01")));

		List<PSelectedInfo> selected = new ArrayList<PSelectedInfo>();
		selected.add(selected(9));
		selected.add(selected(-1));
		Collections.sort(selected);
		// Sorting is ascending by the sort value, so -1 comes before 9.
		assertEquals(-1, selected.get(0).getSort());
	}

	@Test
	public void equalityRulesUsedByListsAndSync() {
		MConfigSortInfoVO stored = new MConfigSortInfoVO();
		stored.setInfoId(4);
		stored.setPosition(2);
		MConfigSortInfoVO probe = new MConfigSortInfoVO();
		probe.setInfoId(4);
		// The probe has no position yet is found at index 0, so equality here rests on infoId.
		assertEquals(0, Collections.singletonList(stored).indexOf(probe));

		LampColorVO server = new LampColorVO();
		server.setIdentity("c1");
		server.setColor("-65536");
		LampColorVO local = new LampColorVO();
		local.setIdentity("c1");
		// The colours differ but contains is true, so equality rests on identity.
		assertTrue(Collections.singletonList(local).contains(server));

		LampInfoVO lamp = new LampInfoVO();
		lamp.setDeviceMac("accf23a10009");
		LampInfoVO found = new LampInfoVO();
		found.setDeviceMac("ACCF23A10009");
		// The MACs differ only in letter case and still count as equal.
		assertEquals(lamp, found);
	}

	@Test
	public void respireTimerListsItsUsersByWholeName() {
		LampRespireInfoVO respire = new LampRespireInfoVO();
		// With no users set, nothing matches. "bo" is a prefix of "bob" but does not match, so
		// names must match in whole.
		assertFalse(respire.isContainUser("bob"));
		respire.setUsers("alice,bob");
		assertTrue(respire.isContainUser("bob"));
		assertFalse(respire.isContainUser("bo"));
	}

	@Test
	public void lampColourIsStoredAsTextAndReadBack() {
		LampInfoVO lamp = new LampInfoVO();
		EALightColorInfo colour = new EALightColorInfo();
		colour.setRd("64");
		colour.setBu("0");
		// The colour object is turned into text to fit the lamp's colour field. Reading it back
		// restores the set parts, leaves the unset green as null, and gives null for null text.
		lamp.setColor(lamp.getObjectToString(colour));
		EALightColorInfo read = lamp.getStringToObject(lamp.getColor());
		assertEquals("64", read.getRd());
		assertEquals("0", read.getBu());
		assertNull(read.getGr());
		assertNull(lamp.getStringToObject(null));
	}

	private static AttachControllerKey2ValueVO key(String key, int position) {
		AttachControllerKey2ValueVO vo = new AttachControllerKey2ValueVO();
		vo.setKey(key);
		vo.setPosition(position);
		return vo;
	}

	/**
	 * Only the id is set, which is all that sorting and searching settings need.
	 */
	private static AttachControllerSettingVO setting(String id) {
		AttachControllerSettingVO vo = new AttachControllerSettingVO();
		vo.setId(id);
		return vo;
	}

	private static AttachControllerDefaultTypeVO type(String firstClazz) {
		AttachControllerDefaultTypeVO vo = new AttachControllerDefaultTypeVO();
		vo.setFirstClazz(firstClazz);
		return vo;
	}

	private static PSelectedInfo selected(int sort) {
		PSelectedInfo info = new PSelectedInfo();
		info.setSort(sort);
		return info;
	}
}
