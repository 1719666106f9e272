/*
 * Holds fixed Chinese interface text. This includes item and gameplay tips, the music toggle
 * labels and one-line status messages. Most messages are wrapped in single-element arrays, so
 * callers can treat every message as a list of lines. Two builder methods create new arrays that
 * insert numbers or a name at call time. goldLackMessage is chosen only once, when the class is
 * first initialised, based on Screen.shopDisabled.
 */
package unnamed;

public final class GameMessages
{

	/**
	 * Three item descriptions: learn every spirit skill, gain 100,000 gold, or gain 10 levels plus
	 * 20,000 gold.
	 */
	public static final String[]	skillTips			=
														{ "可以使玩家立刻学习所有精灵技能。", "玩家立刻获得10万金币", "可以让玩家的等级立刻提升10级，并赠送2万金币" };

	/**
	 * Gameplay hints covering keys, transforming, the altar, gems and levelling.
	 */
	public static final String[]	spiritTips			=
														{ "5或导航中键进行攻击，0键释放精灵技能，*键与精灵合体", "按*键与精灵合体后，会变为无敌状态，并且按5键或导航中键就能释放精灵精灵并且不消耗魔法", "祭坛可以召唤精灵，并可以为已经召唤的精灵升级，精灵升级后会提高最大魔法值和技能伤害。", "除了每关的头目和黄金宝箱外，宝石还可以通过消灭怪物获得。", "玩家等级越高，伤害、最大生命、防御力、闪避几率越高。", "每种精灵除了有独特的技能外，还能给玩家提供额外的状态，如攻击力，跳跃高度等。", "10个相同颜色的宝石可以召唤宝石颜色的精灵，升级精灵也需要消耗该精灵颜色的宝石。", "所有宝石都可以在商店中购买，但不能出售。", "每关的头目除了掉了宝石，还会掉落大量经验和金钱，可以反复的消灭头目来提升能力。" };

	/**
	 * One option row whose index 0 is the music-on label and index 1 the music-off label.
	 */
	public static final String[][]	musicOptions		=
														{ { "音乐: 开", "音乐: 关" } };

	/**
	 * This value is fixed when the class loads, so changing Screen.shopDisabled afterwards does
	 * not change the text. When the shop is enabled, the message also suggests buying gold there.
	 */
	public static final String		goldLackMessage		= Screen.shopDisabled ? "金钱不够" : "金钱不够，商城中可以购买金币";

	public static final String[]	cannotUseMessage	=
														{ "不能使用" };

	public static final String[]	useSuccess			=
														{ "使用成功!" };

	public static final String[]	needSwapSpirit		=
														{ "需要跟换精灵才能变身" };

	public static final String[]	sendSuccess			=
														{ "发送成功，已经存档。" };

	public static final String[]	upgradeSuccess		=
														{ "升级成功" };

	public static final String[]	cannotSwapInTransform	=
														{ "变身中无法更换精灵" };

	public static final String[]	cannotUseAltarInTransform			=
																		{ "变身中无法使用祭坛" };

	public static final String[]	notSummoned			=
														{ "尚未召唤" };

	public static final String[]	summonSuccess		=
														{ "召唤成功" };

	public static final String[]	alreadySummoned		=
														{ "已经召唤" };

	public static final String[]	notEnoughGems		=
														{ "宝石数量不足" };

	public static final String[]	newGameConfirm		=
														{ "新游戏会清除掉以前剧情模式的游戏记录，确定开始新游戏吗？" };

	public static final String[]	gameActivated		=
														{ "游戏激活成功，已自动存档" };

	public static final String[]	needActivateGame	=
														{ "需激活游戏才能继续游戏" };

	public static final String[]	soldSuccess			=
														{ "成功卖出" };

	public static final String[]	boughtSuccess		=
														{ "成功购买" };

	public static final String[]	operationFailed		=
														{ "操作失败" };

	public static final String[]	changeSpiritFirst	=
														{ "请先在精灵界面更换精灵" };

	public static final String[]   summonHint = { "尚未召唤精灵，请在游戏中右软键菜单中的精灵菜单中召唤" }	;
	
	public static final String[]  transformStateHint = {"变身状态无法更换精灵"};
	 
	/**
	 * Builds a fresh single-line message that says energy is short and puts the given combo count
	 * into the text.
	 */
	public static final String[] energyMessage(final int combo)
	{
		return new String[] { "能量不够，" + combo + "次连击就能获得能量" };
	}

	/**
	 * cur is zero-based and is shown plus one. For example, cur 0 and max 3 read as sending item 1
	 * of 3. The name is a separate first line.
	 */
	public static final String[] sendProgressMessage(final String name, final int cur, final int max)
	{
		return new String[] { name, "当前发送第" + (cur + 1) + "条，共需发送" + max + "条。" };
	}
}
