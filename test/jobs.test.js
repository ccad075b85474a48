// The player jobs, in one server whose config.yml (test data) makes every chance certain.
const { test, before, after } = require('node:test')
const assert = require('node:assert')
const fs = require('node:fs')
const { startServer, joinBot, givePickaxe, mine, startUpdateService } = require('./harness')

const version = fs.readFileSync(`${__dirname}/../src/main/resources/plugin.yml`, 'utf8').match(/^version: (.+)$/m)[1]
const config = {
  Blocos: { pedra: { Material: 'STONE', Data: 0, Money: 100 } },
  Recompensas: { teste: { Title: { Linha1: '&bRecompensa', Linha2: '&fPara {player}' }, Chance: 100, Comandos: ['say premio para {player}'] } },
  Bonus: ['lbminas.teste.vip:10:&6VIP', 'lbminas.teste.mvp:50:&bMVP'],
  Upgrades: { Eficiencia: { ValorInicial: 1000, UseItem: false, Skull: true }, Fortuna: { ValorInicial: 100, MaxLevel: 1 } },
  Explosive: { Ativar: false }
}
let service, server, bot

before(async () => {
  service = await startUpdateService(version)
  server = await startServer({ name: 'jobs', config, updateUrl: service.url })
  bot = await joinBot(server, 'Mineiro')
})

after(async () => {
  bot?.quit()
  await server?.stop()
  service?.stop()
})

const pay = (re) => server.waitFor(new RegExp(`\\[Vault\\] Mineiro: ${re.source}`))
const lore = (item) => item.nbt.value.display.value.Lore.value.value.join('\n').replace(/§./g, '')

async function openMenu () {
  const opened = new Promise((resolve) => bot.once('windowOpen', resolve))
  bot.activateItem()
  return opened
}

test('/minaadmin refuses a sender without lbminas.admin, a missing player and an offline one', async () => {
  bot.chat('/minaadmin darpicareta Mineiro')
  await bot.waitChat(/não tem permissão/)
  await server.run('minaadmin darpicareta', /Utilize: \/minaadmin darpicareta <player>/)
  await server.run('minaadmin darpicareta Ninguem', /não existe ou está offline/)
})

test('/minaadmin darpicareta gives the configured pickaxe', async () => {
  await server.run('op Mineiro', /Opped Mineiro/)
  const pickaxe = await givePickaxe(server, bot)
  assert.strictEqual(pickaxe.name, 'diamond_pickaxe')
  assert.strictEqual(pickaxe.nbt.value.display.value.Name.value, '§bPicareta da Mina')
  assert.strictEqual(lore(pickaxe), 'Clique com o direito para\nevoluir sua picareta.')
  assert.strictEqual(pickaxe.nbt.value.ench, undefined)
})

test('breaking a block with the given pickaxe makes it unbreakable', async () => {
  await mine(server, bot, 'stone 1')
  for (let i = 0; i < 40 && !bot.heldItem.nbt.value.Unbreakable; i++) await bot.waitForTicks(1)
  assert.strictEqual(bot.heldItem.nbt.value.Unbreakable?.value, 1)
  assert.strictEqual(bot.heldItem.metadata, 0)
})

test('mining a listed block pays Money plus the first bonus, on the action bar, and leaves air', async () => {
  const paid = pay(/\+110\.0 = 110\.0/)
  const bar = bot.waitActionBar(/\+ 110 \(bônus: 10 - 10\.0% VIP\)/)
  await mine(server, bot)
  await Promise.all([paid, bar])
  assert.strictEqual(bot.blockAt(bot.entity.position.floored().offset(1, 0, 0)).name, 'air')
})

test('a reward runs its commands for the player and shows its title', async () => {
  const said = server.waitFor(/\[Server\] premio para Mineiro/)
  const title = bot.waitTitle(/Recompensa/)
  const subtitle = bot.waitTitle(/Para \{player\}/)
  await mine(server, bot)
  await Promise.all([said, title, subtitle])
})

test('a block whose Data is not listed pays nothing', async () => {
  await mine(server, bot, 'stone 1')
  const paid = pay(/\+110\.0 = 330\.0/)
  await mine(server, bot)
  await paid
})

test('right-clicking the pickaxe opens the upgrade menu with both upgrades', async () => {
  const menu = await openMenu()
  assert.strictEqual(menu.title, '"§8Evoluir Picareta"')
  assert.strictEqual(menu.inventoryStart, 27)
  const efficiency = menu.slots[11]
  assert.strictEqual(efficiency.name, 'skull')
  assert.strictEqual(efficiency.metadata, 3)
  assert.match(lore(efficiency), /Level: 0 » 1\nValor: 1\.000\nLevel Máximo: 10/)
  const textures = efficiency.nbt.value.SkullOwner.value.Properties.value.textures.value.value[0].Value.value
  assert.ok(Buffer.from(textures, 'base64').toString().includes('http://textures.minecraft.net/texture/4ae5bf2d'))
  const fortune = menu.slots[15]
  assert.strictEqual(fortune.name, 'diamond')
  assert.match(lore(fortune), /Level: 0 » 1\nValor: 100\nLevel Máximo: 1/)
})

test('with the menu open, a click in the own inventory buys nothing', async () => {
  await server.run('replaceitem entity Mineiro slot.inventory.6 stone', /Replaced/)
  for (let i = 0; i < 40 && !bot.currentWindow.slots[33]; i++) await bot.waitForTicks(1)
  await bot.clickWindow(33, 0, 0)
  bot.chat('/minaadmin')
  await bot.waitChat(/Utilize: \/minaadmin/)
  assert.ok(!server.lines.some((line) => /\[Vault\] Mineiro: -/.test(line)))
})

test('buying an upgrade takes its price and raises the enchantment; at MaxLevel or without money it does not', async () => {
  const charged = pay(/-100\.0 = 230\.0/)
  const reopened = new Promise((resolve) => bot.once('windowOpen', resolve))
  await bot.clickWindow(15, 0, 0)
  await Promise.all([charged, bot.waitChat(/Você evoluiu a Fortuna da sua picareta!/)])
  assert.match(lore((await reopened).slots[15]), /Level: 1 » 2\nValor: 3\.000\n/)
  await bot.clickWindow(15, 0, 0)
  await bot.waitChat(/já está no level máximo de Fortuna/)
  await openMenu()
  await bot.clickWindow(11, 0, 0)
  await bot.waitChat(/não tem money para evoluir a Eficiencia/)
  const paid = pay(/\+210\.0 = 440\.0/)
  await mine(server, bot)
  await paid
})

test('mining without a bonus permission pays no bonus', async () => {
  await server.run('deop Mineiro', /De-opped Mineiro/)
  const paid = pay(/\+200\.0 = 640\.0/)
  await mine(server, bot)
  await paid
})

test('with the plug-in up to date nothing tells of an update', () => {
  assert.ok(!server.lines.some((line) => /desatualizado/.test(line)))
  assert.ok(!bot.chats.some((line) => /nova atualização/.test(line)))
})
